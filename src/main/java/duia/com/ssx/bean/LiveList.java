package duia.com.ssx.bean;

import java.util.List;

/**
 * The server's answer with live classes.
 */
public class LiveList {

	public int state;
	public List<ListEntity> resInfo;
}
