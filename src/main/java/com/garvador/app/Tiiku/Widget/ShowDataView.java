/*
 * Renders a string that mixes text with inline image tags as a vertical stack of rows. Each row is
 * an inflated layout holding a text view and an optional asset image. setShowData parses the
 * string into text fragments and image paths, then rebuilds all rows. Images are paired with
 * fragments by position, so the n-th image path is shown under the n-th fragment.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.WidgetFrameInterface;

import java.io.IOException;
import java.util.ArrayList;

public class ShowDataView extends LinearLayout implements WidgetFrameInterface {

	private Context context;
	private ArrayList<String> datasFragmentArrayList = new ArrayList<String>();
	private ArrayList<String> imagePathArrayList = new ArrayList<String>();
	/**
	 * -1 keeps the layout's own text size.
	 */
	private int textSize = -1;
	private float rate = 1;
	private final String KEY_IMAGE = "img";
	private final String KEY_SRC = "src";
	private final String KEY_SUFFIX_TAG = "/>";
	public ShowDataView(Context context) {
		super(context);
		this.context = context;
		initWidgets();
	}
	
	public ShowDataView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initWidgets();
	}

	public ShowDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWidgets();
	}
	

	/**
	 * 设置即将显示的数据
	 * @param data 即将显示的数据
	 * **/
	public void setShowData(String data){
		// Both lists are cleared before parsing, so each call replaces the previous content; null
		// or empty data leaves no rows.
		parseData(data,datasFragmentArrayList,imagePathArrayList);
		removeAllViews();
		for (int i = 0; i < datasFragmentArrayList.size(); i++) {
			View view = View.inflate(context, R.layout.view_show_text_image, null);
			TextView textView = (TextView) view.findViewById(R.id.tiiku_show_textView);
			HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.tiiku_show_horizontalScrollView1);
			ImageView imageView = (ImageView) view.findViewById(R.id.tiiku_show_imageView1);
			
			textView.setText(datasFragmentArrayList.get(i));
			if(textSize!=-1){
				textView.setTextSize(textSize);
			}
			String imagePathRul = getImagePath(imagePathArrayList,i);
			// The image area is shown only for rows with an image path. Rows past the last path
			// get "" from getImagePath and show text only.
			if (imagePathRul!=null&&!imagePathRul.equals("")) {
				try {
					horizontalScrollView.setVisibility(View.VISIBLE);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Paths resolve inside the app's assets; an IOException is printed and the row
					// keeps its text.
					imageView.setImageBitmap(BitmapFactory.decodeStream(context.getResources().getAssets().open(imagePathRul)));
				} catch (IOException e1) {
					e1.printStackTrace();
				}		
			}
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(view,layoutParams);
		}
		
	}

	/**
	 * 解析数据
	 * @param data 即将解析的数据
	 * @param datasFragmentArrayList 解析后的文本放入此集合
	 * @param imagePathArrayList 解析后的图片路径放入此集合
	 * **/
	private void parseData(String data,ArrayList<String> datasFragmentArrayList,ArrayList<String> imagePathArrayList) {
		datasFragmentArrayList.clear();
		imagePathArrayList.clear();
		if (data == null || data.equals("")) {
			return;
		}
		
		// For text<img src="a.png"/>more, the substring from "src" to "/>" is src="a.png", and
		// splitting it on quotes gives a.png as element 1.
		int index = data.indexOf(KEY_SRC);
		int index_tag = 0;
		while (index != -1) {
			index_tag=data.indexOf(KEY_SUFFIX_TAG,index);

			String src = data.substring(index, index_tag);

			imagePathArrayList.add(src.split("[\"]")[1]);
			index = data.indexOf(KEY_SRC,index_tag);
		}

		// The regex splits at each "/>" together with any run of '<' just before it. The example
		// gives text<img src="a.png" and more, and cutting at "<img" leaves the fragments text and
		// more.
		String[] dataArray = data.split("<*+/>");
		for (int i = 0; i < dataArray.length; i++) {
			int dataImageIndex = dataArray[i].indexOf("<" + KEY_IMAGE);
			if (dataImageIndex >= 0) {
				dataArray[i] = dataArray[i].substring(0, dataImageIndex);
			}
			datasFragmentArrayList.add(dataArray[i]);
		}
	}
	
	/**
	 * 获取具体某一条文字所含图片路径
	 * @param imagePathArrayList 存放图片路径的集合
	 * @param dataFragmentIndex 即将显示的文本的索引
	 * **/
	private String getImagePath(ArrayList<String> imagePathArrayList,int dataFragmentIndex){
		if (dataFragmentIndex>=imagePathArrayList.size()) {
			return "";
		}
		// Paths are relative to an images folder in the assets.
		return "images/"+imagePathArrayList.get(dataFragmentIndex);
	}

	/**
	 * set text size of TextView
	 * @param textSize	text size of TextView
	 * */
	public void setTextSize(int textSize){
		this.textSize = textSize;
	}
	
	/**
	 * set text size rate of TextView
	 * @param rate	text size rate of TextView
	 * */
	public void setTextLarger(float rate){
		this.rate = rate;
	}
	
	@Override
	public void initDatas() {
	}

	@Override
	public void initWidgets() {
		// Rows stack top to bottom in the order of their fragments.
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void initWidgetsData() {
	}

	@Override
	public void initWidgetsListener() {
	}

}
