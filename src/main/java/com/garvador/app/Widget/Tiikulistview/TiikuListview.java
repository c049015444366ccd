package com.garvador.app.Widget.Tiikulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvador.app.Widget.R;

import java.util.ArrayList;

/**
 * A list of chapters, lectures or videos: each row shows the name, a label, a progress bar and a
 * count.
 */
public class TiikuListview extends ListView {

	private ArrayList<TiikuItemData> datas = new ArrayList<TiikuItemData>();
	private final Adapter adapter = new Adapter();

	public TiikuListview(Context context) {
		super(context);
		setAdapter(adapter);
	}

	public void setDatas(ArrayList<TiikuItemData> datas) {
		this.datas = datas;
		adapter.notifyDataSetChanged();
	}

	public void refreshDatas(ArrayList<TiikuItemData> datas) {
		setDatas(datas);
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.view_tiikulistview_item, null);
			}
			TiikuItemData data = datas.get(position);
			((TextView) convertView.findViewById(R.id.tiikulistview_textView_name)).setText(data.name);
			TextView year = (TextView) convertView.findViewById(R.id.tiikulistview_textView_year);
			year.setText(data.year);
			year.setVisibility(data.year == null ? View.GONE : View.VISIBLE);
			TextView count = (TextView) convertView.findViewById(R.id.tiikulistview_textView_count);
			count.setText("" + data.count);
			count.setVisibility(data.count == -1 ? View.GONE : View.VISIBLE);
			((ProgressBar) convertView.findViewById(R.id.tiikulistview_progressBar)).setProgress(data.progress);
			return convertView;
		}
	}
}
