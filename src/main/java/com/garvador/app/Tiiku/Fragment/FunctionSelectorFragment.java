/*
 * Builds the list of function entries shown by a SelectorPage and sends a chosen entry to
 * MainActivity.switchContent. onCreate fills three lists position by position: labels from the
 * strings_pages resource, icons, and MainActivity.PAGE_ID ordinals. onCreateView returns one
 * SelectorPage that is kept when the view is recreated, and onActivityCreated gives it the lists
 * and the selection listener.
 */
package com.garvador.app.Tiiku.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.SelectorPage;

import java.util.ArrayList;
import java.util.Arrays;

public class FunctionSelectorFragment extends Fragment
{
	private SelectorPage selectorPage = null;
	private ArrayList<String> selectorPageArrayList 	= null;
	private ArrayList<Integer> iconArrayList 		= null;
	private ArrayList<Integer> pageIdArrayList 			= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Label order in strings_pages has to follow the icon and page id orders below, since the
		// three lists are paired by index.
		selectorPageArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.strings_pages)));
		
		iconArrayList 		= new ArrayList<Integer>();
		iconArrayList.add(R.drawable.tiiku_test_shuffle_show);
		iconArrayList.add(R.drawable.tiiku_yesterday_read_show);
		iconArrayList.add(R.drawable.tiiku_important_show);
		iconArrayList.add(R.drawable.tiiku_error_collection_show);
	    iconArrayList.add(R.drawable.tiiku_exit_show);
	    
	    pageIdArrayList				= new ArrayList<Integer>();
	    // Stored as ordinals so the listener can turn a value back into a PAGE_ID by index.
	    pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_TEST_SHUFFLE.ordinal());
	    pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_YESTERDAY_ERROR.ordinal());
	    pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_MARK_TIIKU.ordinal());
	    pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_ERROR_TIIKU.ordinal());
	    pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_EXIT.ordinal());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so selectorPage already exists; the data and listener are set
		// again each time the view is recreated.
		selectorPage.setDatas(selectorPageArrayList, iconArrayList, pageIdArrayList);
		setSelectorPageListener(selectorPage);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Only the first call creates the page; later calls reuse it so its state is kept.
		if (null == selectorPage) {
			selectorPage = new SelectorPage(getActivity());
		} else {
			// Detach the reused page from its previous parent before returning it again
			ViewGroup view = (ViewGroup)(selectorPage.getParent());
			if (null != view)
				view.removeView(selectorPage);
		}
		
		return selectorPage;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	   super.onSaveInstanceState(outState);

	   setUserVisibleHint(true);
	}
	
	private void setSelectorPageListener(SelectorPage selectorPage) {
		SelectorPage.OnPageSelectListener onPageSelectListener = new SelectorPage.OnPageSelectListener() {		
			@Override
			public void onPageSelect(int which) {
				// Only a MainActivity host is switched, and under any other activity the choice is
				// ignored. The reported value is used as an index into PAGE_ID.values().
				if (getActivity() instanceof MainActivity)
					((MainActivity)(getActivity())).switchContent(MainActivity.PAGE_ID.values()[which]);
			}
		};
		selectorPage.setPageSelectListener(onPageSelectListener);
	}
}
