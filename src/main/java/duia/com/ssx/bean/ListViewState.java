package duia.com.ssx.bean;

/**
 * The state of one row of the video list: the lecture's title.
 */
public class ListViewState {

	public String title;
}
