package duia.com.ssx.bean;

/**
 * The state of one row of the video list: the lecture's title and whether it is cached.
 */
public class ListViewState {

	public String title;
	public boolean cached;
}
