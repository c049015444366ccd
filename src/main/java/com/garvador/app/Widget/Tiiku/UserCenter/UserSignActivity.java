/*
 * Lets a user sign in or register, then hands the resulting user index back to the calling
 * activity as the result. Each click handler picks the visible ID field and runs its input checks.
 * It then starts a background task that calls either the Duia user center or UserSign, depending
 * on Configure. On success the ID, password and index are written to shared preferences and the
 * activity finishes with RESULT_OK. When VIP info is shown, a successful sign-up first runs
 * UserPurchaseTask to grant free days, and that task finishes the activity.
 */
package com.garvador.app.Widget.Tiiku.UserCenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.garvador.app.Duia.DuiaLogin.DuiaUser;
import com.garvador.app.Duia.DuiaLogin.DuiaUserCenter;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Utils.Restlet.Main.UserPurchase;
import com.garvador.app.Tiiku.Utils.Restlet.Main.UserSign;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSignActivity extends SherlockActivity{
	
	/**
	 * Extra name under which the result intent carries the user index; it is set only on RESULT_OK
	 * paths.
	 */
	public static String KEY_USER_INDEX="KEY_USER_INDEX";
	
	/**
	 * Only one of the two ID fields stays visible, chosen by configure_force_phone_sign_up, and
	 * the click handlers read the same field that initWidgetsData leaves shown.
	 */
	private EditText editTextUserId;
	private EditText editTextUserIdPhone;
	private EditText editTextPsw;
	private EditText editTextPswRe;
	private LinearLayout layoutSignIn;
	private LinearLayout layoutSignUp;
	private LinearLayout linearLayoutPasswordRe;
	private Button buttonSignUp;
	
//	用户登陆之后，得到的ID
	private int userIndex=-1;
	//注册后赠送的免费使用天数
	private int userFreeDays=3;
	
	/**
	 * Shared by the sign-in and sign-up tasks: each shows it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_sign);		
		MobclickAgent.updateOnlineConfig(this);
		
        // initWidgets must run before initWidgetsData, because the latter uses the view fields
        // that initWidgets assigns.
        initDatas();
        initWidgets();
        initWidgetsData();
        initWidgetsListener();
	}
	
	
	@Override
	public void onBackPressed(){
		// Finishing with RESULT_CANCELED and no intent tells the caller that no user index was
		// obtained.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	
	private void initDatas(){
		/*************从在线参数读取免费天数******************/
		String userFree=MobclickAgent.getConfigParams(this, "USER_FREE_DAYS");
		// An empty config value keeps the default of 3 days; a value such as "7" gives 7, which
		// later goes to UserPurchaseTask and into the free-use message.
		if(!userFree.equals("")){
			userFreeDays=Integer.valueOf(userFree);
		}
	}
	
	
	/**
	 *初始化Views
	 */
	private void initWidgets(){
//		从xml文件找到View，如果在代码中不修改可见性，则在xml文件中设置Visibility属性
		editTextUserId=(EditText) findViewById(R.id.editText_user_id);
		editTextUserIdPhone=(EditText) findViewById(R.id.editText_user_id_phone);
		editTextPsw=(EditText) findViewById(R.id.editText_psw);
		editTextPswRe=(EditText) findViewById(R.id.editText_psw_re);
		layoutSignIn=(LinearLayout) findViewById(R.id.layout_button_signin);
		layoutSignUp=(LinearLayout) findViewById(R.id.layout_button_signup);
		linearLayoutPasswordRe=(LinearLayout) findViewById(R.id.layout_password_re);
		buttonSignUp=(Button) findViewById(R.id.button_sign_up_begin);
		
//		等待界面
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.string_title_progress_handing));
	}
	
	
	/**
	 * 初始化View中的参与交互的相应数据
	 */
	private void initWidgetsData(){		
		getSupportActionBar().setTitle(R.string.string_title_sign);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_top_bkg));
//		是否存在注册按钮
        if(Configure.configure_enable_sign){
        	buttonSignUp.setVisibility(View.VISIBLE);
        }else{
        	// INVISIBLE rather than GONE, so the hidden button still takes up its place in the
        	// layout.
        	buttonSignUp.setVisibility(View.INVISIBLE);
        }
        
//        注册界面中的用户ID是否用手机号填写
        if(Configure.configure_force_phone_sign_up){
        	editTextUserId.setVisibility(View.GONE);
        }else{
        	editTextUserIdPhone.setVisibility(View.GONE);
        }
//        按钮样式
        buttonSignUp.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG); //下划线 
	}

	
	/**
	 * 初始化View中的参与交互的相应控件的监听器
	 */
	private void initWidgetsListener(){

	}
	
	
	/**
	 * 登陆按钮点击，登陆之
	 * @param view
	 */
	public void onClickSignIn(View view){
		// Reads from the same field that initWidgetsData left visible for this configuration.
		if(Configure.configure_force_phone_sign_up){
			signIn(editTextUserIdPhone.getEditableText().toString(), editTextPsw.getEditableText().toString());
		}else{
			signIn(editTextUserId.getEditableText().toString(), editTextPsw.getEditableText().toString());
		}
	}
	
	
	/**
	 * 注册按钮点击，注册之
	 * @param view
	 */
	public void onClickSignUp(View view){
		if(Configure.configure_force_phone_sign_up){
			// The SNS type is forwarded and later sent to the task as its ordinal written as a
			// string.
			signUp(editTextUserIdPhone.getEditableText().toString(), editTextPsw.getEditableText().toString(), editTextPswRe.getEditableText().toString(), Configure.configure_sns_type);
		}else{
			signUp(editTextUserId.getEditableText().toString(), editTextPsw.getEditableText().toString(), editTextPswRe.getEditableText().toString(), Configure.configure_sns_type);
		}
	}
	
	
	
	/**
	 * 进入注册界面
	 * @param view
	 */
	public void onClickSignUpBegin(View view){
		// Switches the screen into sign-up mode by swapping the button groups and revealing the
		// repeat-password row.
		layoutSignIn.setVisibility(View.GONE);
		layoutSignUp.setVisibility(View.VISIBLE);
		linearLayoutPasswordRe.setVisibility(View.VISIBLE);
		editTextUserId.setHint(R.string.string_hint_user_id_sign_up);
	}
	
	

	
//	用户注册
	@SuppressLint("NewApi")
	private void signUp(String userId, String psw, String pswRe, Configure.SNS_TYPE snsType){
//		验证用户ID是否为空
		if(userId.equals("")){
			Toast.makeText(getApplicationContext(), R.string.string_toast_user_null, Toast.LENGTH_LONG).show();
		}else if(Configure.configure_force_phone_sign_up&&!checkPhoneNo(userId)){
//			验证手机号码是否正确
			Toast.makeText(getApplicationContext(), R.string.string_toast_user_id_not_phone, Toast.LENGTH_LONG).show();
		}
		else if (psw.equals("")|pswRe.equals("")) {
//			验证密码是否为空
			Toast.makeText(getApplicationContext(), R.string.string_toast_user_psw_null, Toast.LENGTH_LONG).show();
		}else if (!psw.equals(pswRe)) {
//			验证两次密码是否相同
			Toast.makeText(getApplicationContext(), R.string.string_toast_user_psw_not_same, Toast.LENGTH_LONG).show();
		}
		else {
//			使用AsyncTask，用多线程的方式重写AsyncTask的父类方法，使用AsyncTask.execute()方法传递参数
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB){
				// Parameters are userId, psw and the SNS ordinal as a string; doInBackground
				// parses the third back to an int.
				new UserSignUpTask().execute(userId,psw,""+snsType.ordinal());
			}else {
				new UserSignUpTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,userId,psw,""+snsType.ordinal());
			}
		}
	}
	
	
//	用户登陆
	@SuppressLint("NewApi")
	private void signIn(String userId, String psw){
//		验证用户ID是否为空
		if(userId.equals("")){
			Toast.makeText(getApplicationContext(), R.string.string_toast_user_null, Toast.LENGTH_LONG).show();
		}else if (psw.equals("")) {
//			验证密码是否为空
			Toast.makeText(getApplicationContext(), R.string.string_toast_user_psw_null, Toast.LENGTH_LONG).show();
		} else {
//			使用AsyncTask，用多线程的方式重写AsyncTask的父类方法，使用AsyncTask.execute()方法传递参数
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB){
				new UserSignInTask().execute(userId,psw);
			}else {
				new UserSignInTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,userId,psw);
			}
		}
	}
	
	
	/**
	 * 验证是否是手机号码
	 * @param phoneNo
	 * @return
	 */
	private boolean checkPhoneNo(String phoneNo) {
		// Matches an 11-digit number that starts with 13 or 18 followed by any digit, or with 15
		// followed by any digit except 4, then eight more digits; for example "13812345678"
		// matches and "15412345678" does not.
		String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneNo);
		// Because of the ^ and $ anchors, find succeeds only when the whole input matches.
		return m.find();
	}
	
	
	/**
	 * 用户注册信息请求服务器，验证是否存在与是否注册
	 */
	private class UserSignUpTask extends AsyncTask<String, Integer, Integer>{
		private UserSign userSign;
		private DuiaUserCenter duiaUserCenter;
		
		private String userId;
		private String userPsw;

		@Override
		protected void onPreExecute(){
			// Both helpers are created on the UI thread before doInBackground uses them.
			userSign =new UserSign();
			duiaUserCenter = new DuiaUserCenter();
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params){
			// userId and userPsw are kept in fields so that onPostExecute can store them in
			// preferences.
			userId = params[0];
			userPsw = params[1];
//			判断是否是Duia项目
			if(Configure.configure_is_duia){
				DuiaUser duiaUser = duiaUserCenter.SignIn(userId, userPsw);
				// In Duia mode, the returned user's ID string is parsed as the index, and a null
				// user maps to -1.
				return duiaUser != null ? Integer.valueOf(duiaUser.userId) : -1;
			}else{
				// Otherwise UserSign returns the index directly, with -1 meaning failure.
				return userSign.userSignUp(params[0], params[1], Integer.valueOf(params[2]));
			}
		}

		@SuppressLint("NewApi")
		public void onPostExecute(Integer result){
			progressDialog.dismiss();
//			-1代表注册失败
			if(result !=-1){
				userIndex=result;
				Toast.makeText(getApplicationContext(), R.string.string_toast_signup_success, Toast.LENGTH_LONG).show();
				// commit writes synchronously, so the credentials and index are saved before the
				// activity finishes.
				SharedPreferences sharedPreferences =getSharedPreferences(Configure.configure_shared_pref, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(Configure.configure_user_id, userId);
				editor.putString(Configure.configure_user_psw, userPsw);
				editor.putInt(Configure.configure_user_index, userIndex);
				editor.commit();
//				显示vip信息时，赠送免费使用天数
				if(Configure.configure_show_vip_info){
					// Order matters: id, password, category id, the fixed "1,2,3,4,5,6,7,8" string
					// and the free days; UserPurchaseTask parses elements 2 and 4 as ints.
					String[] parmsStrings={userId,userPsw,""+Configure.configure_category_id,"1,2,3,4,5,6,7,8",""+userFreeDays};
					/*********************根据SDK版本不同，选择不同的方法************************/
					if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB){
						new UserPurchaseTask().execute(parmsStrings);
					}else {
						new UserPurchaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,parmsStrings);
					}
				}else {
					Intent intent =new Intent();
					intent.putExtra(KEY_USER_INDEX, userIndex);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}else {
				// Shows the Duia center's own message when there is one; otherwise it shows the
				// name-taken toast.
				if(Configure.configure_is_duia &&duiaUserCenter.getMessage() != null){
					Toast.makeText(getApplicationContext(), duiaUserCenter.getMessage(), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), R.string.string_toast_user_name_same, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	
	/**
	 * 用户登陆信息请求服务器，验证是否登陆成功
	 */
	private class UserSignInTask extends AsyncTask<String, Integer, Integer>{
		/**
		 * Same flow as sign-up, but calls LogIn or userSignIn and always finishes on success.
		 */
		private UserSign userSign;		
		private DuiaUserCenter duiaUserCenter;		
		
		private String userId;
		private String userPsw;
		
		@Override
		protected void onPreExecute(){
			duiaUserCenter = new DuiaUserCenter();	
			userSign=new UserSign();
			progressDialog.show();
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			userId=params[0];
			userPsw=params[1];
			
			if(Configure.configure_is_duia){
				DuiaUser duiaUser = duiaUserCenter.LogIn(userId, userPsw);
				return duiaUser != null ? Integer.valueOf(duiaUser.userId) : -1;
			}else{
				return userSign.userSignIn(userId, userPsw);
			}
		}
		
		@SuppressLint("NewApi")
		public void onPostExecute(Integer result){
			progressDialog.dismiss();
//			-1代表登陆失败
			userIndex=result;
			if(result !=-1){
				Toast.makeText(getApplicationContext(), R.string.string_toast_signin_success, Toast.LENGTH_LONG).show();
				SharedPreferences sharedPreferences =getSharedPreferences(Configure.configure_shared_pref, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(Configure.configure_user_id, userId);
				editor.putString(Configure.configure_user_psw, userPsw);
				editor.putInt(Configure.configure_user_index, userIndex);
				editor.commit();
				Intent intent =new Intent();
				// result equals userIndex at this point.
				intent.putExtra(KEY_USER_INDEX, result);
				setResult(RESULT_OK, intent);
				finish();
			}else {
				Toast.makeText(getApplicationContext(), R.string.string_toast_signin_fail, Toast.LENGTH_LONG).show();
			} 
		}
	}
	
	/**
	 *  免费期限延长
	 */
	private class UserPurchaseTask extends AsyncTask<String, Integer, Boolean>{
		/**
		 * Created in onPreExecute on the UI thread and used by doInBackground.
		 */
		UserPurchase userPurchase;
		
		@Override
		protected void onPreExecute(){
			userPurchase =new UserPurchase();			
		}

		@Override
		protected Boolean doInBackground(String... params){
			// params[2] and params[4] are parsed back to ints; for example, free days "3" becomes
			// 3.
			return userPurchase.addMoreDate(params[0], params[1], Integer.valueOf(params[2]),params[3], Integer.valueOf(params[4]));
		}
		
		@SuppressLint("SimpleDateFormat")
		public void onPostExecute(Boolean result){
			if(result){
				// Every "*" in the message text is replaced with the day count, so with 3 days the
				// placeholder reads 3.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.string_free_use_message).replace("*", ""+userFreeDays), 10000).show();
				Intent intent =new Intent();
				intent.putExtra(KEY_USER_INDEX, userIndex);
				setResult(RESULT_OK, intent);
				finish();
			}else {
				Toast.makeText(getApplicationContext(),R.string.string_toast_purchase_fail, Toast.LENGTH_LONG).show();
				// Finishes without calling setResult, so the caller receives the platform default
				// of RESULT_CANCELED, even though sign-up itself succeeded and was saved.
				finish();
			}
		}
	}


	
}
