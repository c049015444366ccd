package com.evdanix.module_frame.ai_class;

/** Data the host hands to or takes from the AI-class module through AiBasicsCallBack. */
public class AudioAllBean {
}
