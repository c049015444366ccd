/*
 * Fills this fragment with a new AllTiikuSelectorView built in code each time the view is created.
 * No layout is inflated and the container is not used.
 */
package com.garvador.app.Tiiku.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvador.app.Tiiku.AllTiikuSelectorView;

/**
 * Hosts a AllTiikuSelectorView.
 */
public class AllTiikuSelectorFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new AllTiikuSelectorView(getActivity());
	}
}
