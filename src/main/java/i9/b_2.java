package i9;

/** The callback AiBasicsCallBack.getStduentIdByNet answers through. */
public interface b_2 {
}
