/*
 * Fills this fragment with a new ErrorTiikuSelectorView built in code whenever the view is
 * created. No layout is inflated and the container goes unused.
 */
package com.garvador.app.Tiiku.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvador.app.Tiiku.ErrorTiikuSelectorView;

/**
 * Hosts a ErrorTiikuSelectorView.
 */
public class ErrorTiikuSelectorFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new ErrorTiikuSelectorView(getActivity());
	}
}
