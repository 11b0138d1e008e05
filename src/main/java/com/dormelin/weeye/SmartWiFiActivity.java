/*
 * Drives the Wi-Fi device-setup screen: a scanner reports devices found on the network, each
 * report is checked against the server, and the first usable device either is added to the account
 * or hands the user on to SearchDeviceActivity. Search hits are stored in mSearchInfoMap and
 * posted to searchHandler, which sends a status request whose reply arrives in callback with id 0.
 * Devices that still need adding go through postAddCameraData, which runs one add request at a
 * time and queues the rest in mSeekQueue. A single RefreshAsyncTask animates the progress ring to
 * 100 and then calls goAddActivity, which starts the next screen and finishes this one.
 */
package com.dormelin.weeye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;

import butterknife.Bind;

import com.dormelin.weeye.common.CameraSearchListener;
import com.dormelin.weeye.common.Preference;
import com.dormelin.weeye.http.HttpRequestCallback;
import com.dormelin.weeye.http.OKHttpRequestParams;
import com.dormelin.weeye.http.OkGo;
import com.dormelin.weeye.http.ResponseData;
import com.dormelin.weeye.http.StringCallback;
import com.dormelin.weeye.http.request.GetRequest;
import com.dormelin.weeye.http.request.PostRequest;
import com.dormelin.weeye.objects.CameraInfo;
import com.dormelin.weeye.objects.SearchInfo;
import com.dormelin.weeye.pop.SearchDevicePop;
import com.dormelin.weeye.utils.BaseJSONArray;
import com.dormelin.weeye.utils.BaseJSONObject;
import com.dormelin.weeye.utils.CommonUtils;
import com.dormelin.weeye.utils.JsonUtil;
import com.dormelin.weeye.utils.MangerCameraScanUtils;
import com.dormelin.weeye.utils.NetUtil;
import com.dormelin.weeye.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;

public class SmartWiFiActivity extends BaseActivity implements CameraSearchListener {

	/**
	 * True while an add request is in flight; postAddCameraData queues instead of sending while it
	 * is set, and only the failure paths of addDevice clear it.
	 */
	public boolean isAdding;
	/**
	 * Set by finish() so late scanner and network callbacks stop touching the screen even before
	 * isFinishing() reflects it.
	 */
	private boolean isFinish;
	@Bind(R.id.tv_find_device)
	public CheckBox tv_find_device;
	@Bind(R.id.tv_init_device)
	public CheckBox tv_init_device;
	@Bind(R.id.tv_register_cloud)
	public CheckBox tv_register_cloud;

	@Bind(R.id.rpb_search_bar)
	public RoundProgressBar rpb_search_bar;
	private String mSsid;
	private String mPwd;
	private int mModel;
	private boolean mIsMonitor;
	private int mDeviceTypeID;
	private int mSearchMode;
	private MangerCameraScanUtils mMangerCameraScan;
	/**
	 * Threshold the ring must pass before the closing animation may start; onCreate picks it from
	 * 35 to 44 inclusive.
	 */
	private int mProgress;
	/**
	 * Devices reported by the server, with add status 1 entries kept first; isExists keys it by
	 * snNum.
	 */
	private List<CameraInfo> mCameras;
	private final int HANDLER_MSG_ADD = 100;
	private final int HANDLER_MSG_FINISH = 101;
	private int mDistributionType;
	private String mToken;

	/**
	 * Search results keyed by the serial from SearchInfo.getSn(); status and add replies look
	 * entries up here by their snNum.
	 */
	private HashMap<String, SearchInfo> mSearchInfoMap = new HashMap<>();
	/**
	 * Devices waiting for their add request while another is in flight; each failed add polls one
	 * more from here.
	 */
	private Queue<CameraInfo> mSeekQueue = new LinkedBlockingQueue<>();
	private String mTimeZone;
	@SuppressLint("HandlerLeak")
	private Handler searchHandler = new Handler(new Handler.Callback() {
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public boolean handleMessage(Message msg) {
			// Messages may still arrive after the screen closes, so they are dropped instead of
			// starting requests or showing a popup.
			if (isFinishing() || isDestroyed()) {
				return false;
			}
			switch (msg.what) {
				case HANDLER_MSG_ADD:
					// Only a toast is shown when the network is down; the status request is still
					// sent.
					if (!NetUtil.checkNet(SmartWiFiActivity.this))
						CommonUtils.showToast(SmartWiFiActivity.this.getString(R.string.network_unavailable));
					SearchInfo info = (SearchInfo) msg.obj;
					OKHttpRequestParams params = new OKHttpRequestParams();
					params.put("deviceTypeID", String.valueOf(mDeviceTypeID));
					params.put("deviceList", selectCamera(info));
					// Request id 0 sends the reply to this activity's callback, where id 0 errors
					// are ignored silently.
					PostRequest request = OkGo.post(Preference.BASE_URL_DEFAULT + "/ppstrongs/getDeviceStatus.action")
							.headers(CommonUtils.getOKHttpHeader(SmartWiFiActivity.this, "/ppstrongs/getDeviceStatus.action"))
							.params(params.getParams())
							.id(0)
							.tag(this);
					request.execute(new StringCallback(SmartWiFiActivity.this));
					break;
				case HANDLER_MSG_FINISH:
					if (isFinishing() || isDestroyed()) {
						return false;
					}
					// The popup is built once and reused, and is not shown again while already
					// visible.
					if (mSearchDevicePop == null) {
						mSearchDevicePop = new SearchDevicePop(SmartWiFiActivity.this, mDeviceTypeID);
					}
					if (!mSearchDevicePop.isShowing())
						mSearchDevicePop.showAtLocation(getTopTitleView(),
								Gravity.BOTTOM, 0, 0);
					break;
			}
			return false;
		}
	});
	private SearchDevicePop mSearchDevicePop;

	/**
	 * Builds a one-element JSON array for the status request, sending the license id as snNum when
	 * it is non-empty and the serial otherwise, plus the device's tp.
	 */
	private String selectCamera(SearchInfo cameraInfo) {
        BaseJSONArray cameraArray = new BaseJSONArray();
        BaseJSONObject camera = new BaseJSONObject();
        if (cameraInfo.getLicenseId()!=null&&cameraInfo.getLicenseId().length()>0){
			camera.put("snNum", cameraInfo.getLicenseId());
		}else{
			camera.put("snNum", cameraInfo.getSn());
		}

        camera.put("tp", cameraInfo.getTp());
        cameraArray.put(camera);
        return cameraArray.toString();
    }

	/**
	 * Besides reporting a match by snNum, copies the new add status onto the stored entry, so a
	 * repeated report updates the list in place.
	 */
	private boolean isExists(CameraInfo info) {
		for (int i = 0; i < mCameras.size(); i++) {
			if (info.getSnNum().equals(mCameras.get(i).getSnNum())) {
				mCameras.get(i).setAddStatus(info.getAddStatus());
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_wifi);
		if (savedInstanceState != null) {
			initData(savedInstanceState);
		} else {
			initData(getIntent().getExtras());
		}
		// Gives a threshold of 35 to 44; onRefreshProgress and the status reply compare the ring's
		// value against it.
		mProgress = 35 + new Random().nextInt(10);
		initView();
	}

	/**
	 * Reads setup values from the intent, or from the bundle written by onSaveInstanceState after
	 * recreation; deviceTypeID defaults to 2, DistributionType to 0 and token to an empty string.
	 */
	private void initData(Bundle args) {
		mSsid = args.getString("wifi_name");
		mPwd = args.getString("wifi_pwd");
		mModel = args.getInt("wifi_mode");
		mIsMonitor = args.getBoolean("smartConfig");
		mDeviceTypeID = args.getInt("deviceTypeID", 2);
		mDistributionType = args.getInt("DistributionType", 0);
		mToken = args.getString("token", "");
		mSearchMode = 2;
		mCameras = new ArrayList<>();
		// The scanner gets this activity as its listener, so its reports come back through
		// onCameraSearchDetected, onCameraSearchFinished and onRefreshProgress.
		mMangerCameraScan = new MangerCameraScanUtils(mSsid, mPwd, mModel, this, false);
		TimeZone tz = TimeZone.getDefault();
		final int offset = tz.getRawOffset();
		// Offset is turned into whole hours and absolute minutes, e.g. -12600000 ms gives second
		// -12600, hh -3, mm abs(-1800/60) = 30; +19800000 ms gives 5 and 30.
		final int second = offset / 1000;
		final int hh = second / 3600;
		final int mm = Math.abs(second % 3600 / 60);
		mTimeZone = String.format(getString(R.string.android_utc_format), hh, mm);
	}

	/**
	 * Starts the scan as soon as the screen is built; without a token it uses the three-argument
	 * search, with a token the form that also passes 100 and the token.
	 */
	private void initView() {
		mCenter.setText(R.string.device_network);
		if (mDistributionType == 0) {
			if (TextUtils.isEmpty(mToken)) {
				mMangerCameraScan.startSearchDevice(true, mSearchMode, 35);
			}
			else {
				mMangerCameraScan.startSearchDevice(true, mSearchMode, 100, 35, mToken);
			}
		}
		else {
			if (TextUtils.isEmpty(mToken))
				mMangerCameraScan.startSearchDevice(true, mSearchMode, 35);
			else
				mMangerCameraScan.startSearchDevice(true, mSearchMode, 100, 35, mToken);
		}
	}

	/**
	 * Runs the ring from its current value to 100 and then moves to the next screen with
	 * mCameraInfo; the field can be retargeted after start, so the camera and isAdd in use are
	 * those present when the animation ends.
	 */
	public class RefreshAsyncTask extends AsyncTask<Void, Integer, Void> {
		public CameraInfo mCameraInfo;
		public boolean isAdd;

		public RefreshAsyncTask(CameraInfo info, boolean isAdd) {
			mCameraInfo = info;
			this.isAdd = isAdd;
		}

		@Override
		protected Void doInBackground(Void... params) {
			int progress = rpb_search_bar.getProgress();
			// Every 100 ms adds 3 to 12 points, e.g. from 40 about six to twenty ticks reach 100;
			// 100 is published once and the loop ends.
			do {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				progress += getAddProgress();
				if (progress >= 100) {
					publishProgress(100);
					return null;
				} else
					publishProgress(progress);
			} while (true);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (isCancelled())
				return;
			// Negative values are ignored and values above 100 are clamped to 100.
			if (values[0] <= 100 && values[0] >= 0) {
				rpb_search_bar.setProgress(values[0]);
			} else if (values[0] > 100) {
				rpb_search_bar.setProgress(100);
			}
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// finish() cancels the task, so a cancelled run neither opens the next screen nor
			// changes the checkboxes.
			if (isCancelled())
				return;
			goAddActivity(mCameraInfo);
			// Only a completed add marks the init and cloud-registration steps as done.
			if (isAdd) {
				tv_init_device.setChecked(true);
				tv_register_cloud.setChecked(true);
			}
		}
	}

	/**
	 * Handles replies to this activity's own requests; id 0 is the device status check, and its
	 * errors are dropped without a toast while other ids show the error message.
	 */
	@Override
	public void callback(ResponseData responseData, int id) {
		if (isFinishing())
			return;
		stopProgressDialog();
		if (isFinishing() || isFinish)
			return;
		super.callback(responseData, id);
		if (responseData.isErrorCaught()) {
			if (id == 0)
				return;
			CommonUtils.showToast(responseData.getErrorMessage());
		} else {
			switch (id) {
				case 0:
					BaseJSONArray statusArray = responseData.getJsonResult().optBaseJSONArray("result");
					ArrayList<CameraInfo> statusInfo = JsonUtil.getCameraInfos(statusArray);
					// Only status entries whose snNum matches a stored search result are used, and
					// the loop stops after the first such entry.
					for (int i = 0; i < statusInfo.size(); i++) {
						CameraInfo cameraInfo = statusInfo.get(i);
						SearchInfo searchInfo = mSearchInfoMap.get(cameraInfo.getSnNum());
						if (null == searchInfo) continue;
						cameraInfo.setDeviceUUID(searchInfo.getUuid());
						if (null == cameraInfo.getTp() || cameraInfo.getTp().isEmpty()) {
							cameraInfo.setTp(searchInfo.getTp());
						}
						cameraInfo.setDeviceName(searchInfo.getDeviceName());
						if (!isExists(cameraInfo)) {
							// Status 3 marks the device as found and starts an add request; status
							// 1 puts it at the front of the list and may start the closing
							// animation; any other status is inserted just after the status 1
							// entries.
							if (cameraInfo.getAddStatus() == 3) {
								if (!tv_find_device.isChecked()) {
									tv_find_device.setChecked(true);
								}
								postAddCameraData(cameraInfo);
							} else if (cameraInfo.getAddStatus() == 1) {
								mCameras.add(0, cameraInfo);
								if (rpb_search_bar.getProgress() > mProgress) {
									// The null check, with the field never reset in this class,
									// means at most one RefreshAsyncTask is created per screen.
									if (mRefreshAsyncTask == null) {
										mRefreshAsyncTask = new RefreshAsyncTask(cameraInfo, false);
										mRefreshAsyncTask.execute();
									}
								}
							} else {
								// getMyDeviceCount gives the insertion point, e.g. a list of
								// status 1, 1, 0 gives 2, so the new entry follows the two status
								// 1 entries.
								mCameras.add(getMyDeviceCount(), cameraInfo);
							}
						}
						break;
					}
					break;
				// Fills device fields from the matching search result on each entry; unlike id 0
				// it changes no screen state.
				case 3:
					BaseJSONArray cameraArray = responseData.getJsonResult().optBaseJSONArray("result");
					ArrayList<CameraInfo> infos = JsonUtil.getCameraInfos(cameraArray);
					for (int i = 0; i < infos.size(); i++) {
						CameraInfo cameraInfo = infos.get(i);
						SearchInfo searchInfo = mSearchInfoMap.get(cameraInfo.getSnNum());
						if (null == searchInfo) continue;
						cameraInfo.setDeviceUUID(searchInfo.getUuid());
						if (null == cameraInfo.getTp() || cameraInfo.getTp().isEmpty()) {
							cameraInfo.setTp(searchInfo.getTp());
						}
						cameraInfo.setDeviceName(searchInfo.getDeviceName());
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Counts list entries whose add status is 1; callback uses the count as the index at which
	 * other devices are inserted.
	 */
	public int getMyDeviceCount() {
		int count = 0;
		for (CameraInfo cameraInfo : mCameras) {
			if (cameraInfo.getAddStatus() == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Forces the ring to 100, stops the scan and hands the Wi-Fi details and the chosen camera,
	 * which may be null when the animation came from onRefreshProgress, to SearchDeviceActivity
	 * before closing this screen.
	 */
	public void goAddActivity(CameraInfo cameraInfo) {
		if (isFinish || isFinishing())
			return;
		rpb_search_bar.setProgress(100);
		tv_find_device.setChecked(true);
		if (mMangerCameraScan != null) {
			mMangerCameraScan.finish();
		}
		Intent it = new Intent(this, SearchDeviceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("wifi_name", mSsid);
		bundle.putString("wifi_pwd", mPwd);
		bundle.putInt("wifi_mode", mModel);
		bundle.putInt("deviceTypeID", mDeviceTypeID);
		bundle.putSerializable("cameras", cameraInfo);
		bundle.putBoolean("smartConfig", true);
		it.putExtras(bundle);

		if (mMangerCameraScan != null)
			mMangerCameraScan.stopDevieceSearch();

		startActivityForResult(it, 35);
		// RESULT_OK is set before finish so the caller sees this screen as completed.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Sends the add request for one device, taking the time zone label, serial or license id, MAC
	 * and other fields from the stored search result and using the camera's tp when present.
	 */
	public void addDevice(final CameraInfo cameraInfo) {
		if (!NetUtil.checkNet(this)) {
			CommonUtils.showToast(getString(R.string.network_unavailable));
			return;
		}
		TimeZone tz = TimeZone.getDefault();
		final int offset = tz.getRawOffset();
		final String timezone = tz.getID();
		final int second = offset / 1000;
		final int hh = second / 3600;
		final int mm = Math.abs(second % 3600 / 60);
		mTimeZone = String.format(getString(R.string.android_utc_format), hh, mm);
		SearchInfo searchInfo = mSearchInfoMap.get(cameraInfo.getSnNum());
		OKHttpRequestParams params = new OKHttpRequestParams();
		// With a license id, snNum carries the license id and the serial is sent as deviceName.
		if (searchInfo.getLicenseId().isEmpty()) {
			params.put("snNum", cameraInfo.getSnNum());
		} else {
			params.put("snNum", searchInfo.getLicenseId());
			params.put("deviceName", searchInfo.getSn());
		}
		params.put("deviceUUID", cameraInfo.getDeviceUUID());
		params.put("deviceTypeID", String.valueOf(mDeviceTypeID));
		params.put("deviceVersionID", "TL_0");
		params.put("deviceVersion", searchInfo.getVersion());
		params.put("timeZone", mTimeZone);
		params.put("deviceName", searchInfo.getDeviceName());
		params.put("hostKey", cameraInfo.getHostKey());
		params.put("region", timezone);
		params.put("mac", searchInfo.getMac());
		params.put("produceAuth", searchInfo.getProduceAuth());
		params.put("region", timezone);
		if (!TextUtils.isEmpty(searchInfo.getCapability())) {
			params.put("capability", searchInfo.getCapability());
		}
		if (null == cameraInfo.getTp() || cameraInfo.getTp().isEmpty()) {
			params.put("tp", searchInfo.getTp());
		} else {
			params.put("tp", cameraInfo.getTp());
		}
		// Set before sending so postAddCameraData queues any device found while this request is
		// pending.
		isAdding = true;
		GetRequest request = OkGo.get(Preference.BASE_URL_DEFAULT + "/ppstrongs/addDeviceByUserID.action")
				.headers(CommonUtils.getOKHttpHeader(this, "/ppstrongs/addDeviceByUserID.action"))
				.params(params.getParams())
				.id(1)
				.tag(this);
		request.execute(new StringCallback(new HttpRequestCallback() {
			@Override
			public void callback(ResponseData responseData, int id) {
				if (isFinishing())
					return;
				// On an error reply, a missing deviceID or a server error, the busy flag is
				// cleared and the next queued device, if any, is tried.
				if (responseData.isErrorCaught()) {
					isAdding = false;
					CameraInfo tempCameraInfo = mSeekQueue.poll();
					if (tempCameraInfo != null) {
						postAddCameraData(tempCameraInfo);
					}
				} else {
					String deviceID = responseData.getJsonResult().optString("deviceID", "");
					// A returned deviceID marks the camera added; isAdding stays set, so later
					// devices remain queued while the closing animation runs.
					if (!TextUtils.isEmpty(deviceID)) {
						cameraInfo.setDeviceID(deviceID);
						cameraInfo.setAddStatus(1);
						if (mRefreshAsyncTask == null) {
							mRefreshAsyncTask = new RefreshAsyncTask(cameraInfo, true);
							mRefreshAsyncTask.execute();
						} else {
							mRefreshAsyncTask.isAdd = true;
							mRefreshAsyncTask.mCameraInfo = cameraInfo;
						}
					} else {
						isAdding = false;
						CameraInfo tempCameraInfo = mSeekQueue.poll();
						if (tempCameraInfo != null) {
							postAddCameraData(tempCameraInfo);
						}
					}
				}
			}

			@Override
			public void serverError(int id) {
				if (isFinishing())
					return;
				isAdding = false;
				CameraInfo tempCameraInfo = mSeekQueue.poll();
				if (tempCameraInfo != null) {
					postAddCameraData(tempCameraInfo);
				}
			}
		}));
	}

	@Override
	public void onCameraSearchDetected(SearchInfo info) {
		if (isFinishing())
			return;
		// Stored before the message is sent so the status reply can find the search result by
		// serial.
		mSearchInfoMap.put(info.getSn(), info);
		Message msgStatus = Message.obtain();
		msgStatus.what = HANDLER_MSG_ADD;
		msgStatus.obj = info;
		if (searchHandler != null) {
			searchHandler.sendMessage(msgStatus);
		}
	}

	@Override
	public void onCameraSearchFinished() {
		if (searchHandler != null) {
			// Shows the search popup on the handler's thread once the scanner reports the search
			// is over.
			searchHandler.sendEmptyMessage(HANDLER_MSG_FINISH);
		}
	}

	@Override
	public void onRefreshProgress(int progress) {
		if (isFinishing() || isFinish)
			return;
		// The ring shows 100 minus the scanner's value; once that passes the threshold and at
		// least one device is listed, the closing animation starts with no camera attached.
		rpb_search_bar.setProgress(100 - progress);
		if (100 - progress > mProgress && mCameras.size() > 0) {
			if (mRefreshAsyncTask == null) {
				mRefreshAsyncTask = new RefreshAsyncTask(null, false);
				mRefreshAsyncTask.execute();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only these keys survive recreation.
		outState.putString("wifi_name", mSsid);
		outState.putString("wifi_pwd", mPwd);
		outState.putInt("wifi_mode", mModel);
		outState.putBoolean("smartConfig", mIsMonitor);
		outState.putInt("deviceTypeID", mDeviceTypeID);
		outState.putInt("DistributionType", mDistributionType);
		outState.putString("token", mToken);
		super.onSaveInstanceState(outState);
	}

	private RefreshAsyncTask mRefreshAsyncTask;

	@Override
	public void finish() {
		super.finish();
		isFinish = true;
		if (mMangerCameraScan != null) {
			mMangerCameraScan.finish();
		}
		if (mSeekQueue != null) {
			mSeekQueue.clear();
		}
		try {
			if (mRefreshAsyncTask != null) {
				mRefreshAsyncTask.cancel(true);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// A recreated screen starts its own search, so this one's search ends with it.
		if (mMangerCameraScan != null) {
			mMangerCameraScan.finish();
		}
		super.onDestroy();
	}

	/**
	 * Resets the ring and all three step checkboxes, then restarts the scan using the smartConfig
	 * flag read at start instead of the fixed true used in initView.
	 */
	public void onRefreshClick() {
		rpb_search_bar.setProgress(0);
		tv_find_device.setChecked(false);
		tv_init_device.setChecked(false);
		tv_register_cloud.setChecked(false);
		mMangerCameraScan.startSearchDevice(mIsMonitor, mSearchMode, 35);
	}

	/**
	 * Sends the user to DistributionActivity with DistributionType 1 and the show_other flag, then
	 * closes this screen with RESULT_OK.
	 */
	public void goAddCameraMethodActivity() {
		Bundle bundle = new Bundle();
		bundle.putInt("deviceTypeID", mDeviceTypeID);
		bundle.putInt("DistributionType", 1);
		bundle.putBoolean("show_other", true);
		start2Activity(DistributionActivity.class, bundle);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Returns a step from 3 to 12 inclusive for each animation tick.
	 */
	public int getAddProgress() {
		return new Random().nextInt(10) + 3;
	}

	/**
	 * Keeps add requests one at a time: sends at once when idle, otherwise queues the device for
	 * the next failed add to pick up; with no network it shows a toast and drops the device.
	 */
	private void postAddCameraData(CameraInfo cameraInfo) {
		if (!NetUtil.checkNet(this)) {
			CommonUtils.showToast(R.string.network_servet_unavailable);
			return;
		}
		if (!isAdding)
			addDevice(cameraInfo);
		else {
			mSeekQueue.add(cameraInfo);
		}
	}
}
