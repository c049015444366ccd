/*
 * Wraps each live-room and account request in one method that posts form fields through the
 * HttpAsyncUtil singleton and reports the reply to a caller-supplied Handler. Every method builds
 * its own RequestParams, a fresh Message tagged with a fixed what code, and a Bundle, then hands
 * all three to an anonymous MyRequestCallBack. When the request succeeds, onSuccess parses the
 * JSON reply with fastjson, copies state, stateInfo and any useful resInfo into the Bundle,
 * attaches it and posts the Message. The result therefore arrives later on the Handler's thread,
 * never as a return value, and the caller reads it by what code and Bundle keys.
 */
package com.evdanix.living_sdk.living.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.living_sdk.living.http.MyRequestCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

/**
 * Holds no fields, so instances share no state and every call is independent; each request owns
 * its Message and Bundle.
 */
public class ServerApi {

	/**
	 * Posts a comment with five scores for a live session and replies on what 513 with state and
	 * stateInfo only.
	 */
	public void pushLiveComment(String type, int userId, int liveId,
			 int score1, int score2, int score3, int score4, int score5,String commentText,final Handler mHandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		// All values are sent as strings, so the int scores go through String.valueOf; a score of
		// 4 is posted as "4".
		mParams.addBodyParameter("type", type);
		mParams.addBodyParameter("userId", String.valueOf(userId));
		mParams.addBodyParameter("liveId", String.valueOf(liveId));
		mParams.addBodyParameter("score1", String.valueOf(score1));
		mParams.addBodyParameter("score2", String.valueOf(score2));
		mParams.addBodyParameter("score3", String.valueOf(score3));
		mParams.addBodyParameter("score4", String.valueOf(score4));
		mParams.addBodyParameter("score5", String.valueOf(score5));
		mParams.addBodyParameter("commentText", commentText);
		// A new Message per call is required because a Message that has been sent cannot be queued
		// again, and the callback captures this one.
		final Message message = new Message();

		final Bundle bundle = new Bundle();

		// The receiving Handler tells this reply apart from the other requests by this what code.
		message.what = 513;

		// The callback is given the same message, bundle and handler that onSuccess fills, so its
		// base-class handling works on the same objects.
		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("pushLiveCommentNew"), mParams,
				new MyRequestCallBack(message,bundle,mHandler) {
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e(result + "");
						// An empty or null reply skips parsing, but the Message is still sent
						// below with an empty Bundle, so the handler hears back either way.
						if (!LivingUtil.isNull(result)) {
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								// state is the server's status field; the later branches treat 0
								// as success before they look at resInfo.
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								if (state == 0 && jo.containsKey("resInfo")
										&& !LivingUtil.isNull(jo.getString("resInfo"))) {

								}
							}
						}	

						// Data is attached only after parsing so the handler sees every key that
						// was filled in.
						message.setData(bundle);
						mHandler.sendMessage(message);			
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Runs the base class failure handling first; no Message is sent from this
						// override on failure.
						super.onFailure(arg0, arg1);
						System.out.println("---------");
					}
					
				});
	}
	
	/**
	 * Asks the server for a new live nickname for a session uuid and returns it under nickName on
	 * what 1281.
	 */
	public void changeLiveNickname(String uuid,final Handler mHandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		// String.valueOf on a null uuid yields the text "null", so a null argument is still posted
		// as a value.
		mParams.addBodyParameter("uuid", String.valueOf(uuid));
	

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		message.what = 1281;

		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("changeLiveNickname"), mParams,
				new MyRequestCallBack(message,bundle,mHandler) {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e(result + "");

						if (!LivingUtil.isNull(result)) {
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								// resInfo is read only when state is 0; a nonzero state leaves
								// nickName absent from the Bundle.
								if (state == 0 && jo.containsKey("resInfo")) {
									String resInfo = jo.getString("resInfo");
									if (!LivingUtil.isNull(resInfo)) {
										bundle.putString("nickName",resInfo);
									}
								}
							}
						}	

						message.setData(bundle);
						mHandler.sendMessage(message);			
					}

					
				});
	}

	/**
	 * Registers a viewer as online for a live session and returns nickName and uuid on what 514.
	 */
	public void liveOnlineStartNew(int userId,int liveId,final Handler mHandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		// A userId of -1 is sent as an empty string, for example -1 posts "userId=" while 42 posts
		// "userId=42".
		if (userId==-1) {
			mParams.addBodyParameter("userId", "");
		}else {
			mParams.addBodyParameter("userId", String.valueOf(userId));
		}
		mParams.addBodyParameter("liveId", String.valueOf(liveId));		
		// The type field is fixed at 1 for this request.
		mParams.addBodyParameter("type", 1+"");	

		final Message message = new Message();
		final Bundle bundle = new Bundle();
		message.what = 514;
		
		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("liveOnlineStartNew"), mParams,
				new MyRequestCallBack(message,bundle,mHandler) {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo,jsonObject;
						String result = arg0.result;
						LogUtils.e(result + "");
						
						if (!LivingUtil.isNull(result)) {
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								// Unlike the other methods, resInfo here is itself JSON text and
								// is parsed a second time for its fields.
								if (state == 0 && jo.containsKey("resInfo")) {
									String resInfo = jo.getString("resInfo");
									if (!LivingUtil.isNull(resInfo)) {
										// For a resInfo of {"nickname":"a","uuid":"b"} the Bundle
										// gains nickName "a" and uuid "b".
										jsonObject = JSON.parseObject(resInfo);
										if (jsonObject != null) {	
											String nickname=jsonObject.getString("nickname");		
											String uuid=jsonObject.getString("uuid");
											int status=jsonObject.getInteger("status");
											bundle.putString("nickName", nickname);
											bundle.putString("uuid", uuid);								
										}
									}
								}
							}
						}	
						
						message.setData(bundle);
						mHandler.sendMessage(message);			
					}
				});	
	}

	/**
	 * Starts an online record for a user and session and returns the server's uuid on what 2.
	 */
	public void liveOnlineStart(int userId,int liveId,final Handler mHandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("userId", String.valueOf(userId));
		mParams.addBodyParameter("liveId", String.valueOf(liveId));		
		// The type field is fixed at 5 here, where liveOnlineStartNew sends 1.
		mParams.addBodyParameter("type", 5+"");	

		final Message message = new Message();
		final Bundle bundle = new Bundle();
		message.what = 2;

		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("liveOnlineStart"), mParams,
				new MyRequestCallBack(message,bundle,mHandler) {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e(result + "");
						if (!LivingUtil.isNull(result)) {
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								if (state == 0 && jo.containsKey("resInfo")) {
									String resInfo = jo.getString("resInfo");
									if (!LivingUtil.isNull(resInfo)) {
										// resInfo is stored as the uuid directly, not parsed as an
										// object.
										bundle.putString("uuid", resInfo);
									}
								}
							}
						}	

						message.setData(bundle);
						mHandler.sendMessage(message);			
					}
				});
	}
	
	/**
	 * Fetches chat keywords by type and passes the raw resInfo text to the handler under
	 * JsonString on what 30294.
	 */
	public void getChatKeyWord(int type,final Handler mHandler,Context context) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("type", String.valueOf(type));
		

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		message.what = 30294;

		// The address comes from getCacheUrl rather than getUrl, the only request here that uses
		// it.
		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getCacheUrl("getChatKeyWord"), mParams,
				new MyRequestCallBack(message,bundle,mHandler) {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						Log.e("成功了", "=========真的成功了诶！！");
						String result = arg0.result;
						LogUtils.e(result + "");

						if (!LivingUtil.isNull(result)) {
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								if (state == 0 && jo.containsKey("resInfo")) {
									String resInfo = jo.getString("resInfo");
									if (!LivingUtil.isNull(resInfo)) {
										bundle.putString("JsonString",resInfo);
									}
								}
							}
						}	

						message.setData(bundle);
						mHandler.sendMessage(message);			
					}
					// This override does not call super.onFailure, so the base callback's failure
					// handling is not run for this request and no Message is sent.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("成功了", "=========真的失败了诶！！");
					}
					
				});
	}

	/**
	 * Ends the online record identified by uuid and replies on what 3 with state and stateInfo
	 * only.
	 */
	public void liveOnlineEnd(int userId,String uuid,final Handler mHandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("userId", String.valueOf(userId));		
		mParams.addBodyParameter("uuid", uuid);	

		final Message message = new Message();
		final Bundle bundle = new Bundle();
		message.what = 3;

		HttpAsyncUtil.getInstance().post(HttpAsyncUtil.getUrl("liveOnlineEnd"),
				mParams, new MyRequestCallBack(message,bundle,mHandler) {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e(result + "");

						if (!LivingUtil.isNull(result)) {	
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								if (state == 0 && jo.containsKey("resInfo") && !LivingUtil.isNull(jo.getString("resInfo"))) {
									
									
								}
							}
						}	

						message.setData(bundle);
						mHandler.sendMessage(message);			
					}
				});
	}

	/**
	 * Requests a live nickname for a user and returns it under nickName on what 1.
	 */
	public void getLiveNickName(int userId, int classId, int type,final Handler mHandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("userId", String.valueOf(userId));
		// A classId of -1 leaves the classId field out of the request entirely instead of sending
		// a value.
		if (classId!=-1) {
			mParams.addBodyParameter("classId", String.valueOf(classId));		
		}
		mParams.addBodyParameter("type", String.valueOf(type));

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		// The what code 1 keeps this reply apart from liveOnlineStart (2) and liveOnlineEnd (3) in
		// the same handler.
		message.what = 1;

		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("getLiveNickName"), mParams,
				new MyRequestCallBack(message,bundle,mHandler) {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e(result + "");

						if (!LivingUtil.isNull(result)) {
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								if (state == 0 && jo.containsKey("resInfo")) {
									String resInfo = jo.getString("resInfo");
									if (!LivingUtil.isNull(resInfo)) {
										bundle.putString("nickName",resInfo);
									}
								}
							}
						}	

						message.setData(bundle);
						mHandler.sendMessage(message);			
					}
				});
	}
	
	/**
	 * 旧直播服务器获取昵称接口
	 */
	public void getLiveNickNameOld(int type,int userid, int classid,String nickname,final Handler mHandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		// All four fields are always sent, including classId and nickname, with no -1 check as in
		// getLiveNickName.
		mParams.addBodyParameter("type", String.valueOf(type));
		mParams.addBodyParameter("userId", String.valueOf(userid));
		mParams.addBodyParameter("classId", String.valueOf(classid));	
		mParams.addBodyParameter("nickname", nickname);

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		// Shares what 2449 with findVipSkusByUserId, so a handler serving both must rely on
		// context to know which reply arrived.
		message.what = 2449;

		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("getLiveNickNameOld"), mParams,
				new MyRequestCallBack(message,bundle,mHandler) {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e(result + "");

						if (!LivingUtil.isNull(result)) {
							jo = JSON.parseObject(arg0.result);
							if (jo != null) {
								int state = jo.getInteger("state");
								String stateInfo = jo.getString("stateInfo");
								bundle.putInt("state", state);
								bundle.putString("stateInfo", stateInfo);
								if (state == 0 && jo.containsKey("resInfo") && !LivingUtil.isNull(jo.getString("resInfo"))) {
							
								}
							}
						}	

						message.setData(bundle);
						mHandler.sendMessage(message);			
					}
				});
	}

	// 记录直播时间
	public void saveTake(int courseId, int studentId, int useSecond,final Handler mhandler) {

		// 获取参数
		RequestParams mParams = new RequestParams();
		// Course, student and elapsed seconds are posted, for example useSecond 90 is sent as
		// "90".
		mParams.addBodyParameter("courseId", String.valueOf(courseId));
		mParams.addBodyParameter("studentId", String.valueOf(studentId));
		mParams.addBodyParameter("useSecond", String.valueOf(useSecond));

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		// what is never set, so the Message keeps its default of 0.
		HttpAsyncUtil.getInstance().post(HttpAsyncUtil.getUrl("saveTake"),
				mParams, new MyRequestCallBack(message,bundle,mhandler) {
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Success only logs the reply; this override sends no Message, so the
						// handler gets nothing from it.
						String result = arg0.result;

						LogUtils.e(result + "");
					}
				});

	}

	// 是否视频VIP
	public void findVipSkusByUserId(int userid, final Handler handler) {

		// 获取参数
		RequestParams mParams = new RequestParams();

		// The user id is posted under the field name id.
		mParams.addBodyParameter("id", String.valueOf(userid));

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		message.what = 2449;

		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("findVipSkusByUserId"), mParams,
				new MyRequestCallBack(message,bundle,handler) {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The base class onSuccess runs before the reply is parsed here.
						super.onSuccess(arg0);
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e("videovip---" + result);
						// From this method on, an empty or null reply returns early and sends no
						// Message, unlike the earlier methods, which still send an empty Bundle.
						if (result == null || result.equals("")) {
							return;
						}

						jo = JSON.parseObject(arg0.result);
						if (jo != null) {
							int state = jo.getInteger("state");
							String vip = jo.getString("resInfo");
							bundle.putInt("state", state);
							if (vip != null && !vip.equals("")) {
								// resInfo goes into stateInfo with each bracket replaced by two
								// spaces, so "[3,7]" becomes "  3,7  ".
								bundle.putString("stateInfo", vip.replace("[","  ").replace("]","  "));
							}
						}	



						message.setData(bundle);
						handler.sendMessage(message);

						
					}
				});
	}

	/**
	 * Posts a single sku id and returns resInfo under stateInfo on what 256.
	 */
	public void stuckbutton(int isVideoMembers, final Handler handler) {

		// 获取参数
		RequestParams mParams = new RequestParams();

		// The int parameter is sent as the skuId field.
		mParams.addBodyParameter("skuId", String.valueOf(isVideoMembers));

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		message.what = 256;

		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("stuckButtonShow"), mParams,
				new MyRequestCallBack(message,bundle,handler) {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e("stuckbuttonshow---" + result);
						// When resInfo is missing or empty, only state is placed in the Bundle.
						if (result == null || result.equals("")) {
							return;
						}

						jo = JSON.parseObject(arg0.result);
						if (jo != null) {
							int state = jo.getInteger("state");
							String vip = jo.getString("resInfo");
							bundle.putInt("state", state);
							if (vip != null && !vip.equals("")) {
								// Here stateInfo carries resInfo, not the server's stateInfo
								// field.
								bundle.putString("stateInfo", vip);
							}
						}	

						message.setData(bundle);
						handler.sendMessage(message);

					}
				});
	}
	
	
	/**
	 * Same endpoint and what 256 as the one-argument overload, but it identifies the request by
	 * user, class and schedule instead of a sku.
	 */
	public void stuckbutton(int userId,int classID,int scheduleId, final Handler handler) {

		// 获取参数
		RequestParams mParams = new RequestParams();

		// The field names use an upper-case ID suffix, unlike userId in the other requests.
		mParams.addBodyParameter("userID", String.valueOf(userId));
		mParams.addBodyParameter("classID", String.valueOf(classID));
		mParams.addBodyParameter("scheduleID", String.valueOf(scheduleId));

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		// Both overloads reply on 256, so the handler cannot tell them apart by what alone.
		message.what = 256;

		HttpAsyncUtil.getInstance().post(
				HttpAsyncUtil.getUrl("stuckButtonShow"), mParams,
				new MyRequestCallBack(message,bundle,handler) {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e("stuckbuttonshow---" + result);
						if (result == null || result.equals("")) {
							return;
						}

						jo = JSON.parseObject(arg0.result);
						if (jo != null) {
							int state = jo.getInteger("state");
							String vip = jo.getString("resInfo");
							bundle.putInt("state", state);
							if (vip != null && !vip.equals("")) {
								bundle.putString("stateInfo", vip);
							}
						}	

						message.setData(bundle);
						handler.sendMessage(message);

					}
				});
	}
	
	
	/**
	 * Reports a contact-butler button click for a user, class and schedule and returns resInfo
	 * under stateInfo on what 257.
	 */
	public void controlbuttonbulter(int userId,int classID,int scheduleId, final Handler handler) {

		// 获取参数
		RequestParams mParams = new RequestParams();

		mParams.addBodyParameter("userID", String.valueOf(userId));
		mParams.addBodyParameter("classID", String.valueOf(classID));
		mParams.addBodyParameter("scheduleID", String.valueOf(scheduleId));

		final Message message = new Message();
		final Bundle bundle = new Bundle();
		message.what = 257;

		// The fields match the three-argument stuckbutton, but they are posted to the
		// contactButlerButtonClick endpoint.
		HttpAsyncUtil.getInstance().post(HttpAsyncUtil.getUrl("contactButlerButtonClick"), mParams,
				new MyRequestCallBack(message,bundle,handler) {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e("controlbuttonbulter---" + result);
						if (result == null || result.equals("")) {
							return;
						}

						jo = JSON.parseObject(arg0.result);
						if (jo != null) {
							int state = jo.getInteger("state");
							String resInfo = jo.getString("resInfo");
							bundle.putInt("state", state);
							// An empty resInfo leaves stateInfo unset, so the handler should check
							// for its absence.
							if (resInfo != null && !resInfo.equals("")) {
								bundle.putString("stateInfo", resInfo);
							}
						}	

						message.setData(bundle);
						handler.sendMessage(message);
					}
				});
	}
	
	/**
	 * Asks about a teacher's course and returns resInfo under stateInfo on what 258.
	 */
	public void watchTeacherCourse(int teachId, final Handler handler) {

		// 获取参数
		RequestParams mParams = new RequestParams();

		// The parameter teachId is posted under the field name teacherId.
		mParams.addBodyParameter("teacherId", String.valueOf(teachId));

		final Message message = new Message();

		final Bundle bundle = new Bundle();

		message.what = 258;

		HttpAsyncUtil.getInstance().post(HttpAsyncUtil.getUrl("watchTeacherCourse"), mParams,
				new MyRequestCallBack(message,bundle,handler) {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jo;
						String result = arg0.result;
						LogUtils.e("watchteachercourse---" + result);
						if (result == null || result.equals("")) {
							return;
						}

						jo = JSON.parseObject(arg0.result);
						if (jo != null) {
							int state = jo.getInteger("state");
							String iswatch = jo.getString("resInfo");
							bundle.putInt("state", state);
							// As in the other late methods, resInfo is copied as text without
							// parsing, and only when it is non-empty.
							if (iswatch != null && !iswatch.equals("")) {
								bundle.putString("stateInfo", iswatch);
							}
						}	

						message.setData(bundle);
						handler.sendMessage(message);
					}
				});
	}
	
}
