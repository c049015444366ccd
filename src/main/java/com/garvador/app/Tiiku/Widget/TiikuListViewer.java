/*
 * Builds a titled category block from an inflated layout and fills it with one inflated row per
 * title. setTiikuDatas stores the category index, sets the title and adds the rows. Each row's
 * image button and text button report the category index and that row's position to the select
 * listener. The listener starts as a no-op, and category_index stays -1 until setTiikuDatas runs.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import java.util.ArrayList;

public class TiikuListViewer extends LinearLayout {

	private TextView title;
	private TextView separator;
	private LinearLayout linearLayout_tiiku_list;

	private ArrayList<String> tiikuArrayList;// all tiiku titles in this category

	private int category_index;// the category index

	private Context context;

	/**
	 * when the tiiku is selected
	 * 
	 */
	public static interface OnTiikuSelectListener {

		public void onTiikuSelect(int category_index, int tiiku_index);
	}

	private OnTiikuSelectListener onTiikuSelectListener = new OnTiikuSelectListener() {

		@Override
		public void onTiikuSelect(int category_index, int tiiku_index) {

		}
	};

	public TiikuListViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		category_index = -1;

		this.context = context;
		initWidget();
	}

	public TiikuListViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

		category_index = -1;

		this.context = context;
		initWidget();
	}

	public TiikuListViewer(Context context) {
		super(context);

		category_index = -1;

		this.context = context;
		initWidget();
	}

	private void initWidget() {

		LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		View v = View.inflate(context, R.layout.layout_tiiku_list, null);
		linearLayout_tiiku_list = (LinearLayout) v.findViewById(R.id.tiiku_list_linearlayout);
		title = (TextView) v.findViewById(R.id.tiiku_list_TextView_title);
		separator = (TextView) v.findViewById(R.id.tiiku_list_textView_separator);
		addView(v, linearlayoutparams);
	}

	/**
	 * Sets the title and category index before building rows, so the click handlers report this
	 * category.
	 */
	public void setTiikuDatas(int category_index, String category_info,
			ArrayList<String> tiikuArrayList, ArrayList<String> subInfoArrayList) {

		this.category_index = category_index;
		title.setText(category_info);

		setTiikuDatas(tiikuArrayList, subInfoArrayList);

	}

	/**
	 * Takes a color resource id, not a color value, and resolves it so the title text and
	 * separator line share one color.
	 */
	public void setTitleColor(int color) {
		title.setTextColor(context.getResources().getColor(color));
		separator.setBackgroundColor(context.getResources().getColor(color));
	}

	/**
	 * subInfoArrayList, when non-null, needs at least as many entries as tiikuArrayList, because
	 * it is indexed by the same i. A null list hides every sub-info line.
	 */
	private void setTiikuDatas(ArrayList<String> tiikuArrayList, ArrayList<String> subInfoArrayList) {
		LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < tiikuArrayList.size(); i++) {
			View v = View.inflate(context, R.layout.layout_tiiku_one, null);
			ImageButton imagebutton = (ImageButton) v
					.findViewById(R.id.tiiku_one_ImageButton);
			Button button = (Button) v.findViewById(R.id.tiiku_one_Button);

			TextView textView_name = (TextView) v.findViewById(R.id.tiiku_one_textView_name);
			TextView textView_subInfo = (TextView) v.findViewById(R.id.tiiku_one_textView_sub_info);
			if (subInfoArrayList != null) {
				textView_subInfo.setText(subInfoArrayList.get(i));
				textView_subInfo.setVisibility(View.VISIBLE);
			} else
				textView_subInfo.setVisibility(View.INVISIBLE);
			// Both buttons are kept out of focus, so only touch clicks reach their handlers.
			imagebutton.setFocusable(false);
			button.setFocusable(false);
			textView_name.setText(tiikuArrayList.get(i));
			setImageButtonListener(imagebutton, category_index, i);
			setButtonListener(button, category_index, i);

			linearLayout_tiiku_list.addView(v, linearlayoutparams);
		}
	}

	// set the listener for the image button
	private void setImageButtonListener(ImageButton imagebutton, final int category,
			final int tiiku_index) {
		imagebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the category_index field when clicked, not the captured parameter, so it
				// reports whatever category was stored last.
				onTiikuSelectListener.onTiikuSelect(category_index, tiiku_index);
			}
		});
	}

	// set the listener for the button
	private void setButtonListener(Button button, final int category, final int tiiku_index) {
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onTiikuSelectListener.onTiikuSelect(category_index, tiiku_index);
			}
		});
	}

	// listener setting method
	public void setTiikuSelectListener(OnTiikuSelectListener onTiikuSelectListener) {
		this.onTiikuSelectListener = onTiikuSelectListener;
	}

}
