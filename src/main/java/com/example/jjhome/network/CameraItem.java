/*
 * Runs one camera session over the p2ptransdk native library. start() creates the reader, client
 * and search handles, queues a login and launches a thread whose run() loop polls handleFrame
 * until stop() raises the close flag. handleFrame splits frames into two kinds. System frames (no
 * user data) drive the search, the connection state, the login result and the online count. Device
 * replies are parsed with ByteReader into singleton stores and then reported to the ResultCallback
 * or posted as RecordEvents on EventBus. configure must supply deviceId, password and wakeMode
 * before start, and sendData sends nothing while clientHandle is zero.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.v.CredentialStore;
import com.example.jjhome.network.v.FileItem;
import com.example.jjhome.network.v.FileItemListStore;
import com.example.jjhome.network.v.FrameStore;
import com.example.jjhome.network.v.IndexStore;
import com.example.jjhome.network.v.IntPairStore;
import com.example.jjhome.network.v.IntTextStore;
import com.example.jjhome.network.v.IntTextStore2;
import com.example.jjhome.network.v.IntValueStore;
import com.example.jjhome.network.v.NamePairStore;
import com.example.jjhome.network.v.RecordInfoStore;
import com.example.jjhome.network.v.RecordTime;
import com.example.jjhome.network.v.RectStore;
import com.example.jjhome.network.v.ResultCallback;
import com.example.jjhome.network.v.ShortValueListener;
import com.example.jjhome.network.v.TextPairStore;
import com.example.jjhome.network.v.TextShortStore;
import com.example.jjhome.network.v.TextValueStore;

import de.greenrobot.event.EventBus;

import p2ptran.sdk.p2ptransdk;

/**
 * Implements Runnable so the instance itself is the body of the polling thread that start()
 * creates; handleFrame and everything it calls run on that thread.
 */
public class CameraItem implements Runnable {

	/**
	 * 声音sender
	 */
	private AudioSender audioSender;
	/**
	 * 回放播放器
	 */
	private ReplayPlayer replayPlayer;
	/**
	 * 视频数据流
	 */
	private StreamItem stream;
	/**
	 * Taken from the second element of BitUtil.toBits(ptr[3]) in a successful login reply;
	 * notifyOnline posts its event only while this equals 1.
	 */
	private int state;
	/**
	 * 摄像头Id
	 */
	private String deviceId;
	/**
	 * 摄像头密码
	 */
	private String password;
	/**
	 * Receives the four shorts of a 2073 reply; note the type value goes to onRight.
	 */
	private ShortValueListener listener=new ShortValueListener();
	/**
	 * 服务器地址
	 */
	private String serverAddr;
	/**
	 * Target of most reply results; must be set through setCallback before replies arrive, since
	 * handleFrame calls it directly.
	 */
	private ResultCallback callback;
	/**
	 * 是否显示摄像头的回放按钮
	 */
	private boolean showReplayBtn = true;
	/**
	 * 唤醒模式
	 */
	private String wakeMode;

	/**
	 * Starts at 40 and is overwritten by the frame rate from each successful login reply;
	 * startAudio refuses with -1 while it is 0 and otherwise passes it to the audio sender.
	 */
	private int frameRate = 40;


	/**
	 * 标识用户是否在线
	 */
	private int connected = 0;
	/**
	 * 登录状态
	 */
	private int loginStatus = 0;

	/**
	 * 标识穿透阶段
	 */
	private int tryState = 1;
	/**
	 * 标识线程是否结束
	 */
	private volatile boolean m_bRunning = false;
	/**
	 * 标识线程是否关闭
	 */
	private volatile boolean m_bClose = true;

	/**
	 * 线程实体
	 */
	private Thread m_pThread = null;

	/**
	 * Shared 100000-byte buffer used only for system frames, which are rewound before each parse;
	 * handleFrame discards any system frame longer than this buffer.
	 */
	ByteReader reader = new ByteReader(100000);

	/**
	 * Native handles where zero means none; start creates all three only when clientHandle is zero
	 * and stop deletes them and zeroes them, so clientHandle doubles as the started flag.
	 */
	private long readerHandle = 0;
	private long clientHandle = 0;
	private long searchHandle = 0;

	/**
	 * The stream, replay and audio helpers are built once here and reused across every start/stop
	 * cycle of this instance.
	 */
	public CameraItem(Context context) {
		this.connected = 1;
		this.tryState  = 1;
		stream         = new StreamItem();
		replayPlayer   = new ReplayPlayer();
		audioSender    = new AudioSender();
	}

	private void setState(int state) {
	     this.state = state;
	}

	/**
	 * Returns 0 when no frame is waiting, 1 after a frame is handled or discarded, and -1 for an
	 * empty 2003 list; run sleeps 10 ms on anything not above 0. Each path frees the frame before
	 * returning.
	 */
	private int handleFrame() {
		long frame = p2ptransdk.P2PReaderGetFrame(readerHandle);
		if(frame == 0)
			return 0;
		long pUserData = p2ptransdk.P2PFrameGetUserData(frame);
		// A zero user-data pointer marks a system frame from the library; any other value marks a
		// reply from the device, handled in the else branch.
		boolean pdata = pUserData==0;
		if (pdata) {
			int lens = p2ptransdk.P2PFrameGetLength(frame);
			int msg = p2ptransdk.P2PFrameGetMsg(frame);
			// Keeps P2PFrameGetData within the shared buffer; an oversized or negative length
			// frees the frame and still counts as handled.
			if (lens < 0 || lens > reader.buffer.length) {
				p2ptransdk.P2PReaderFreeFrame(frame);
				return 1;
			}

			switch (msg) {
			case 1:
				// Message 1 asks for a fresh search on the search session; message 2 then delivers
				// a 64-byte address string that is handed to the client.
				p2ptransdk.P2PClientSearch(searchHandle);
				Log.i("P2PFrameGetData", "搜索  "+this.tryState+" === "+this.connected);
				break;
			case 2: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.rewind();
				String strAddr = reader.readString(64);
				p2ptransdk.P2PClientSetAddr(clientHandle, strAddr);
				Log.i("P2PFrameGetData", "搜索成功  strAddr="+strAddr+" === " +this.connected);
				break;
			}
			case 4:
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.rewind();
				// tryState is 1 on the direct path and 3 on the relay path, with connected 0 while
				// trying and 1 once done; only the two success types call notifyOnline and
				// sendWakeUpEvent.
				int nType = reader.readInt();
				switch (nType) {
				case 1: // 正在穿透
					this.connected = 0;
					this.tryState  = 1;
					Log.i("P2PFrameGetData", "正在穿透  "+this.tryState+" === "+this.connected);
					sendClientState(0, this.deviceId, 1, 0);
					break;
				case 2: // 穿透成功
					this.connected = 1;
					this.tryState  = 1;
					sendClientState(1, this.deviceId, 1, 0);
					notifyOnline();
					sendWakeUpEvent();
					Log.i("P2PFrameGetData", "穿透成功  "+this.tryState+" === "+this.connected);
					break;
				case 3: //转发
					this.connected = 0;
					this.tryState  = 3;

					Log.i("P2PFrameGetData", "正在转发  "+this.tryState+" === "+this.connected);
					sendClientState(0, this.deviceId, 1, 0);
					Log.d("CameraItem", "CLIENT_SYS_CONNECT="+Integer.toString(this.connected));
					break;
				case 4: {// 转发成功
					this.connected  = 1;
					this.tryState   = 3;

					Log.i("P2PFrameGetData", "转发成功  "+this.tryState+" === "+this.connected);
					sendClientState(1, this.deviceId, 1, 0);
					notifyOnline();
					sendWakeUpEvent();
					break;
				}
				default:
					break;
				}
				break;
			}
			case 5:// 登录结果返回
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.rewind();
				// A first int of 2 records loginStatus 2 and reports it; the break leaves the
				// whole message switch, so no capability fields are parsed.
				int param1=reader.readInt();
				if(param1==2){
					sendClientState(1, this.deviceId, 1, 2);
					this.loginStatus = 2;
					Log.d("P2PFrameGetData", "密码错误  "+this.tryState+" === "+this.connected);
					break;
				}
				// After that int come four shorts (capability, key bitmap, frame interval, frame
				// rate) and a 16-byte block whose byte 2 feeds setMode and byte 3 holds bit flags.
				short wCapbilitie = reader.readShort();
				short wKeyBitmap = reader.readShort();
				short wFrameInterval = reader.readShort();
				short wFrameRate = reader.readShort();
				byte[] ptr = reader.readBytes(16);
				if (wCapbilitie == 1) {
					applyCapability(ptr);
				}
				// The fisheye setup request is sent on every successful login, whatever the
				// capability value.
				requestFisheyeConfig();
				byte iValue = ptr[2];
				this.frameRate = wFrameRate;
				setMode(iValue);
				// Three bits of ptr[3] are used: elements 0 and 2 go to the flag methods and
				// element 1 becomes state, which gates notifyOnline.
				applyFlagA(BitUtil.toBits(ptr[3])[0]);
				setState(BitUtil.toBits(ptr[3])[1]);
				applyFlagC(BitUtil.toBits(ptr[3])[2]);
				// At login the wake event fires for wakeMode "1" or "2", while sendWakeUpEvent on
				// a later reconnect fires only for "1" and only once loginStatus is 1.
				if (wakeMode.equals("1")||wakeMode.equals("2")) {
					RecordEvent recordEvent = new RecordEvent("com.auvilink.bell.wake.up");
					Bundle bnd = new Bundle();
					bnd.putString("deviceID", deviceId);
					recordEvent.setBundle(bnd);
					EventBus.getDefault().post(recordEvent);
				}
				Log.v("CameraItem", "Capability:" + wCapbilitie + ","+ wKeyBitmap);
				// Only intervals from 1 to 1000 are applied; for example 0 or 1500 leaves the
				// stream quality unchanged.
				if (wFrameInterval > 0 && wFrameInterval <= 1000) {
					applyInterval(wFrameInterval);
					setQuality(wFrameInterval);
				}
				// loginStatus becomes 1 only after the reply is fully applied, so a reconnect wake
				// check in sendWakeUpEvent sees it only from then on.
				this.loginStatus = 1;
				sendClientState(1, this.deviceId, 1, 1);
			}
				break;
			case 6: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.rewind();
				// Both counts are read as shorts and sign-extended into ints before being posted.
				int count = reader.readShort();
				int maxCount = reader.readShort();
				sendOnlineCount(count, maxCount, deviceId);
				break;
			}
			default:
				break;
			}
			p2ptransdk.P2PReaderFreeFrame(frame);
			return 1;
		} else {
			int lens = p2ptransdk.P2PFrameGetLength(frame);
			int msg = p2ptransdk.P2PFrameGetMsg(frame);
			if (lens < 0) {
				p2ptransdk.P2PReaderFreeFrame(frame);
				return 1;
			}
			// This local reader shadows the shared field and is sized exactly to the frame, so
			// each reply is parsed from position 0 without a rewind.
			final ByteReader reader = new ByteReader(lens);
			Log.d("CameraItem", "cmd:" + msg);
			// msg1 is the label for mode 0 in the 2025, 2029 and 2033 replies; msg2 stays empty
			// for an unknown mode, which several cases treat as failure.
			String msg1 = "禁用";
			String msg2 = "";
			switch (msg) {
			case 2001:
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				// Three 64-byte strings plus two ints take 3*64+4+4 = 200 bytes, so the optional
				// used-percent int exists only when lens is at least 204.
				String firmware = reader.readString(64);
				String model = reader.readString(64);
				String id = reader.readString(64);
				int totalCapacity = reader.readInt();
				int usedCapacity = reader.readInt();

				int usedPercent = 0;
				if (lens >= 204) {
					usedPercent = reader.readInt();
				}
				// Values are stored as text with units; for example totalCapacity 7600 is stored
				// as "7600 MB".
				RecordInfoStore.getInstance().setRecordInfo("" + firmware, ""+ model, "" + id, totalCapacity + " MB",usedCapacity + " MB", usedPercent + "%");
				callback.onSuccess(2001,RecordInfoStore.getInstance());
			}
				break;
			case 2003: {// 返回录像列表
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				short nTag = reader.readShort();
				short nCount = reader.readShort();
				// A count above 1000 drops the list without any event; the frame is still freed
				// after the switch.
				if (nCount > 1000) {
					break;
				}
				String id = reader.readString(24);
				FileItem[] items = new FileItem[nCount];
				// For an empty list, a tag of -1 posts the no-SD-card event and clears
				// showReplayBtn, so later empty lists with tag 0 no longer post the no-replay
				// event. Both paths free the frame and return -1.
				if (nCount == 0) {
					if (nTag == -1) {
						RecordEvent recordEvent = new RecordEvent("com.auvilink.none_sdcard");
						Bundle bnd = new Bundle();
						bnd.putString("deviceId", deviceId);
						recordEvent.setBundle(bnd);
						EventBus.getDefault().post(recordEvent);
						showReplayBtn = false;
					} else if (showReplayBtn && nTag == 0) {
						RecordEvent recordEvent = new RecordEvent("com.auvilink.none_replay");
						Bundle bnd = new Bundle();
						bnd.putString("deviceId", deviceId);
						recordEvent.setBundle(bnd);
						EventBus.getDefault().post(recordEvent);
					}
					p2ptransdk.P2PReaderFreeFrame(frame);
					return -1;
				}

				// Each entry is nine ints (36 bytes): four extra values, high and low begin time,
				// high and low end time, and size. They follow a 28-byte header of two shorts and
				// a 24-byte id, so n entries need 28+36n bytes.
				for (int i = 0; i < nCount; i++) {
					items[i] = new FileItem();
					items[i].extraInts = new int[4];
					items[i].extraInts[0] = reader.readInt();
					items[i].extraInts[1] = reader.readInt();
					items[i].extraInts[2] = reader.readInt();
					items[i].extraInts[3] = reader.readInt();
					int nHighBeginTime =reader.readInt();
					int nLowBeginTime =reader.readInt();
					int nHighEndTime = reader.readInt();
					int nLowEndTime = reader.readInt();
					int nFileSize = reader.readInt();
					int[] Ts = new int[7];
					// HL2Time fills the seven-slot Ts array from a high/low pair; the same array
					// is refilled for the end time after the begin time is built.
					p2ptransdk.HL2Time(nHighBeginTime, nLowBeginTime, Ts);
					items[i].beginTime = new RecordTime(Ts);
					p2ptransdk.HL2Time(nHighEndTime, nLowEndTime, Ts);
					items[i].endTime = new RecordTime(Ts);
					items[i].fileSize = nFileSize;
					Log.d("replay","nHighBeginTime:"+nHighBeginTime);
				}
				// The store is replaced with the whole list before the success event, which
				// carries no payload, so listeners read the list from FileItemListStore.
				FileItemListStore.getInstance().setFileItemList(id, nTag, nCount, items);
				RecordEvent recordEvent = new RecordEvent("com.auvilink.getreplay.success");
				EventBus.getDefault().post(recordEvent);
			}
				break;
			case 2005: {// 配置wifi
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int val = reader.readInt();
				// Only 0 counts as success here; most other setters treat every value except -1 as
				// success.
				if (val == 0) {
					callback.onSuccess(2005,"配置wifi成功");
				} else {
					callback.onFailure("配置wifi失败");
				}
				break;
			}
			case 2007:
			{// 获取分辨率.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				short iVideoResolution = reader.readShort();
				short flickerMode      = reader.readShort();
				reader.readShort();
				// A resolution outside 0 to 2 leaves msg2 empty, so failure is reported, though
				// the store has already been updated.
				if (iVideoResolution == 0) {
					msg2 = "标清";
				} else if (iVideoResolution == 1) {
					msg2 = "高清";
				} else if (iVideoResolution == 2) {
					msg2 = "流畅";
				}
				TextShortStore.getInstance().setTextShort(msg2,flickerMode);
				if (!TextUtils.isEmpty(msg2)) {
					callback.onSuccess(2007,TextShortStore.getInstance());
				} else {
					callback.onFailure("查看视频分辨率失败");
				}
				break;
			}
			case 2009:
			{// 设置分辨率.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int val = reader.readInt();
				if (val != -1) {
					callback.onSuccess(2009,"设置视频分辨率成功");
				} else {
					callback.onFailure("设置视频分辨率失败");
				}
				break;
			}
			case 2015:
			{// 修改设备密码.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int res = reader.readInt();
				// Only 0 and 1 produce a callback; any other result is dropped silently.
				if (res == 0) {
					callback.onSuccess(2015,"修改设备密码成功");
				} else if (res == 1) {
					callback.onFailure("修改设备密码失败");
				}
				break;
			}
			case 2017:
			{// 设备时区.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				final int nGMTDiff = reader.readInt();
				String szTimeZoneString = reader.readString(256);

				Log.d("CameraItem", "nGMTDiff" + nGMTDiff);
				Log.d("CameraItem", "szTimeZoneString" + szTimeZoneString);

				IntTextStore2.getInstance().setIntText(nGMTDiff,szTimeZoneString);

				// The store is updated before this check, so an empty zone name still replaces its
				// previous contents.
				if (!TextUtils.isEmpty(szTimeZoneString)) {

					callback.onSuccess(2017,IntTextStore2.getInstance());

				} else {
					callback.onFailure("查看设备时区失败");
				}
				break;
			}
			case 2019:
			{// 设置时区.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int val = reader.readInt();
				if (val!=-1) {
					callback.onSuccess(2019,"设置时区成功");
				} else {
					callback.onFailure("设置时区失败");
				}
				break;
			}
			case 2021:
			{// 设置时间.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int val = reader.readInt();
				if (val!=-1) {
					callback.onSuccess(2021,"设置时间成功");
				} else {
					callback.onFailure("设置时间失败");
				}
				break;
			}
			case 2023:
			{// 格式化SD卡.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int res = reader.readInt();
				if (res != -1) {
					callback.onSuccess(2023,"格式化SD卡成功");
				} else {
					callback.onFailure("格式化SD卡失败");
				}
				break;
			}
			case 2025:
			{// 读取录像模式.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				int cardRecMode   = reader.readByte();
				int cardRecVoice  = reader.readByte();
				// Mode 0 maps to msg1 and 1 or 2 to a mode name; any other byte leaves msg2 empty
				// and reports failure.
				if (cardRecMode == 0)
					msg2 = msg1;
				else if (cardRecMode == 1)
					msg2 = "报警录像";
				else if (cardRecMode == 2)
					msg2 = "全时录像";

				NamePairStore.getInstance().setNamePair(msg2,String.valueOf(cardRecVoice));
				if (!TextUtils.isEmpty(msg2)) {
					callback.onSuccess(2025,NamePairStore.getInstance());
				} else {
					callback.onFailure("查看录像模式失败");
				}
				break;
			}
			case 2027:
			{// 设置录像模式.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int res = reader.readInt();
				if (res != -1) {
					callback.onSuccess(2027,"录像模式设置成功");
				} else {
					callback.onFailure("录像模式设置失败");
				}
				break;
			}
			case 2029:
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				int iMotionAlarmMode = reader.readByte();
				int iMotionAlarmIndex = reader.readByte();
				if (iMotionAlarmMode == 0)
					msg2 = msg1;
				else if (iMotionAlarmMode == 1)
					msg2 = "低";
				else if (iMotionAlarmMode == 2)
					msg2 = "中";
				else if (iMotionAlarmMode == 3)
					msg2 = "高";
				else if (iMotionAlarmMode == 4)
					msg2 = "最高";

				TextPairStore.getInstance().setTextPair(msg2,String.valueOf(iMotionAlarmIndex));
				// Unlike 2025 and 2033, success is reported even when the mode byte is unknown and
				// msg2 is empty.
				callback.onSuccess(2029,TextPairStore.getInstance());
				break;
			}
			case 2031:
			{// 设置移动侦测.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int val = reader.readInt();
				if (val != -1) {
					callback.onSuccess(2031,"移动侦测设置成功");
				} else {
					callback.onFailure("移动侦测设置失败");
				}
				break;
			}
			case 2033:
			{// 获取人体感应灵敏度.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				int iHumanSensorMode = reader.readByte();
				int iHumanSensorIndex = reader.readByte();
				if (iHumanSensorMode == 0)
					msg2 = msg1;
				else if (iHumanSensorMode == 1)
					msg2 = "低";
				else if (iHumanSensorMode == 2)
					msg2 = "中";
				else if (iHumanSensorMode == 3)
					msg2 = "高";
				else if (iHumanSensorMode == 4)
					msg2 = "最高";
				CredentialStore.getInstance().setCredentials(msg2,String.valueOf(iHumanSensorIndex));
				if (!TextUtils.isEmpty(msg2)) {
					callback.onSuccess(2033,CredentialStore.getInstance());
				} else {
					callback.onFailure("请求人体感应灵敏度失败");
				}
				break;
			}
			case 2035:
			{// 设置人体感应.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int val = reader.readInt();
				if (val != -1) {
					callback.onSuccess(2035,"人体感应设置成功");
				} else {
					callback.onFailure("人体感应设置失败");
				}
				break;
			}
			case 2043: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				String strCameraID = reader.readString(32);
				// An empty camera id produces no callback at all.
				if (!TextUtils.isEmpty(strCameraID)) {
					TextValueStore.getInstance().setText(strCameraID);
					callback.onSuccess(2043, TextValueStore.getInstance());
				}
				break;
			}
			case 2061: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int nDewarpMode = reader.readInt();
				callback.onSuccess(2061, nDewarpMode);
				break;
			}
			case 2063: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				// The payload is copied but not read; success carries null.
				callback.onSuccess(2063, null);
				break;
			}
			case 2069: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				byte nLayoutMode = reader.readByte();
				// The layout byte is stored without any callback.
				IntValueStore.getInstance().setValue(nLayoutMode);
				break;
			}
			case 2073: {
				// The parse is wrapped so that an exception is printed and the frame is still
				// freed after the switch.
				try {
					p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
					reader.readShort();
					short type = reader.readShort();
					Log.i("MyFishEyeConfig", "m_strCameraID:" + deviceId + "  type:" + type);
					short up = reader.readShort();
					short down = reader.readShort();
					short left = reader.readShort();
					listener.onRight(type);
					listener.onLeft(left);
					listener.onUp(up);
					listener.onDown(down);
					// The store receives the same four values given to the listener: type, up,
					// down and left.
					RectStore.getInstance().setRect(type,up,down,left);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			case 2075: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				byte iFlipMode = reader.readByte();
				byte iMirrorMode = reader.readByte();
				IntPairStore.getInstance().setIntPair(iFlipMode,iMirrorMode);
				callback.onSuccess(2075, IntPairStore.getInstance());
				break;
			}
			case 2077:// 设置屏幕方向
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int result = reader.readInt();
				if (result != -1) {
					callback.onSuccess(2077, "屏幕方向设置成功");
				} else {
					callback.onFailure("屏幕方向设置失败");
				}
				break;
			}
			case 2081:// 设置声音侦测
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int result = reader.readInt();
				if (result != -1) {
					callback.onSuccess(2081, "声音侦测设置成功");
				} else {
					callback.onFailure("声音侦测设置失败");
				}
				break;
			}
			case 2083:
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				byte iAudioAlarmMode = reader.readByte();
				byte iAudioAlarmIndex = reader.readByte();
				IntTextStore.getInstance().setIntText(iAudioAlarmMode,String.valueOf(iAudioAlarmIndex));
				callback.onSuccess(2083,IntTextStore.getInstance());
				break;
			}
			case 2097:
			{
				// No payload is read; only the response event is posted.
				RecordEvent recordEvent = new RecordEvent("com.auvilink.action.restore.stream.response");
				EventBus.getDefault().post(recordEvent);
				break;
			}
			case 2099:
			{// 设置指示灯.
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int val = reader.readInt();
				if (val != -1) {
					callback.onSuccess(2099,"状态指示灯设置成功");
				} else {
					callback.onFailure("状态指示灯设置失败");
				}
				break;
			}
			case 2101:
			{
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				byte iLight = reader.readByte();
				reader.readByte();
				IndexStore.getInstance().setIndex(iLight);
				callback.onSuccess(2101,IndexStore.getInstance());
				break;
			}
			case 2117: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				// 32 capability bytes, a 24-byte id and four ints make a 72-byte payload.
				byte[] pCapbilities = reader.readBytes(32);
				String m_strCameraID = reader.readString(24);
				int nOKMonitor = reader.readInt();
				int nNullMonitor = reader.readInt();
				int nWidth = reader.readInt();
				int nHeight = reader.readInt();
				FrameStore.getInstance().setFrame(m_strCameraID, pCapbilities, nOKMonitor, nNullMonitor, nWidth, nHeight);
				callback.onSuccess(2117, FrameStore.getInstance());
				break;
			}
			case 2137: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				int result = reader.readInt();
				callback.onSuccess(2137, result);
				break;
			}
			case 2139: {
				p2ptransdk.P2PFrameGetData(frame, reader.buffer, lens);
				reader.readShort();
				byte value = reader.readByte();
				reader.readByte();
				callback.onSuccess(2139, value);
				break;
			}
			default:
				break;
			}
			// Every reply frame is freed here except the empty-list path of 2003, which frees it
			// itself.
			p2ptransdk.P2PReaderFreeFrame(frame);
			return 1;
		}
	}

	/**
	 * 通知在线
	 */
	private void notifyOnline() {
		// 只通知在线
		if (getState() == 1) {
			// Posted only when state equals 1, the value taken from the last successful login
			// reply.
			RecordEvent recordEvent = new RecordEvent("com.auvilink.action.event.device.is.online");
			EventBus.getDefault().post(recordEvent);
		}
	}

	/**
	 * 发送唤醒event
	 */
	private void sendWakeUpEvent() {
		// Fires on a connection success only after a successful login and only for wakeMode "1".
		if (loginStatus == 1 && wakeMode.equals("1")) {
			RecordEvent recordEvent = new RecordEvent("com.auvilink.bell.wake.up");
			Bundle bnd = new Bundle();
			bnd.putString("deviceID", deviceId);
			recordEvent.setBundle(bnd);
			EventBus.getDefault().post(recordEvent);
		}
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public String getDeviceId() {
		return deviceId;
	}


	public void stopRecording() {
		stream.stopRecording();
	}

	public void setYOffset(int offset) {
		stream.setYOffset(offset);
		replayPlayer.setYOffset(offset);
	}

	/**
	 * Sends header 0x07F6 with no payload and returns 0 whether or not sendData sent anything.
	 */
	int sendCommand2038() {
		sendData(0x07F6, 100, null, 0);
		return 0;
	}

	/**
	 * Guards against a second start while handles exist.
	 */
	public void start() {
		if (clientHandle != 0) {
			return;
		}
		// The reader must exist first because the client and search session are both created on
		// it; login is queued before the thread starts polling.
		readerHandle = p2ptransdk.P2PCreateReader();
		clientHandle = p2ptransdk.P2PCreateClient(readerHandle, 100, 100,3000, 10000);
		searchHandle = p2ptransdk.P2PCreateSearchSession(readerHandle,deviceId);
		// The user name is fixed as "admin"; the user argument of configure is not used here.
		p2ptransdk.P2PClientLogin(clientHandle, serverAddr, 0, deviceId,"admin", password);
		Log.d("debug", "m_strPassword:***");
		stream.openReader();
		replayPlayer.createReader();
		// m_bRunning is set before the thread starts so stop's wait loop cannot see false before
		// run has begun.
		m_bRunning = true;
		m_bClose = false;
		m_pThread = new Thread(this);
		m_pThread.start();
	}

	/**
	 * Returns 0 at once when not started. Handles are deleted only after the polling thread has
	 * ended, so handleFrame never reads from a deleted reader.
	 */
	public int stop() {
		if (clientHandle == 0) {
			return 0;
		}
		m_bClose = true;
		try {
			m_pThread.join();
			while (m_bRunning) {
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
		}
		// Deletion runs search, client, reader, the reverse of creation; loginStatus is reset but
		// connected, tryState and state keep their last values.
		assert(clientHandle != 0);
		stream.closeReader();
		replayPlayer.release();
		p2ptransdk.P2PClientLogout(clientHandle);
        p2ptransdk.P2PDeleteObject(searchHandle);
        p2ptransdk.P2PDeleteObject(clientHandle);
        p2ptransdk.P2PDeleteObject(readerHandle);
        clientHandle = 0;
        readerHandle = 0;
        searchHandle = 0;
		loginStatus = 0;
		return 0;
	}

	public int stopAudio() {
		return audioSender.stop();
	}

	/**
	 * Sends header 0x07F8 with no payload and returns 0 regardless of the send result.
	 */
	int sendCommand2040() {
		sendData(0x07F8, 100, null, 0);
		return 0;
	}

	@Override
	public void run() {
		try {
			// Sleeps only when no frame was waiting, so queued frames are drained back to back; an
			// interrupt is swallowed and the loop ends only when m_bClose is set.
			while (!m_bClose) {
				try {
					if (handleFrame() <= 0)
						Thread.sleep(10);
				} catch (InterruptedException e)
				{
				}
			}
		} finally {
			// Cleared in finally so stop's wait loop ends even if handleFrame throws.
			m_bRunning = false;
		}
	}

	public void setServerAddr(String addr) {
		serverAddr = addr;
	}

	public void setQuality(int quality) {
		stream.setQuality(quality);
	}

	public void requestFisheyeConfig() {
		// Unlike sendData, this request goes through CameraManager.sendCommand, keyed by deviceId.
		BytePacketWriter writer = new BytePacketWriter(4);
		writer.writeShort((short) 0);
		writer.writeShort((short) 0);
		// 0x0818 is 2072, the fisheye set-up request. The payload is two zero shorts, 4 bytes.
		CameraManager.sendCommand(deviceId, 0x0818, 100, writer.buffer, writer.position);
	}

	public void setMode(int mode) {
		audioSender.setMode(mode);
	}

	public void applyCapability(byte[] data) {
	}

	public void applyInterval(int frameInterval) {
	}

	private void applyFlagA(int i) {

	}

	private void applyFlagC(int i) {
	}

	/**
	 * Passes clientHandle as it is, even zero, and always returns 0.
	 */
	public int startReplay(int iSS, int iChn, int orientation, DataSink sink) {
		replayPlayer.start(clientHandle, iSS, iChn, orientation, sink);
		return 0;
	}

	public int getState() {
		return state;
	}

	public void startRecording(int frameRate, String directory, String fileName) {
		stream.startRecording(frameRate, directory, fileName);
	}

	public int stopReplay(int top, int bottom) {
		replayPlayer.stopDecoding();
		return 0;
	}

	/**
	 * 发送设备状态
	 * @param iClientState 客户端状态 在线和离线
	 * @param strID 摄像头id
	 * @param iClientType 客户端类型
	 * @param loginStatus 登录状态
	 */
	public void sendClientState(int iClientState, String strID, int iClientType, int loginStatus) {
		// clientLoginState is 0 for connection changes, 1 after a successful login and 2 after a
		// wrong password, as handleFrame sends it.
		RecordEvent recordEvent = new RecordEvent("com.auvilink.updateState");
		Bundle bnd = new Bundle();
		bnd.putInt("clientState", iClientState);
		bnd.putInt("clientType", iClientType);
		bnd.putInt("clientLoginState", loginStatus);
		bnd.putString("clientStrId", strID);

		Log.d("SendClientType", iClientState+" strID:"+strID+ " clientType:"+iClientType);
		recordEvent.setBundle(bnd);
		EventBus.getDefault().post(recordEvent);
	}

	/**
	 * 设置设备ID、密码和唤醒模式
	 * @param id 设备ID
	 * @param password  密码
	 * @param wakeMode 唤醒模式
	 */
	public int configure(String id, String user, String password, Handler handler,String wakeMode, boolean isFactoryMode, String sn) {
		if (TextUtils.isEmpty(id)) {
			return 0;
		}
		deviceId = id;
		this.password = password;
		this.wakeMode = wakeMode;
		return 0;
	}

	private void sendOnlineCount(int onlineNums, int maxUsers, String strClientID) {
		// Posted for system message 6 with both counts and the device id.
		RecordEvent recordEvent = new RecordEvent("com.auvilink.online.nums");
		Bundle bnd = new Bundle();
		bnd.putInt("onlineNums", onlineNums);
		bnd.putInt("maxNums", maxUsers);
		bnd.putString("device_id", strClientID);
		recordEvent.setBundle(bnd);
		EventBus.getDefault().post(recordEvent);
	}

	public void clearState() {
	}

	/**
	 * Returns 0 without starting when not started; otherwise returns the stream's own result.
	 */
	public int startStream(int top, int bottom, int bitrateClass, DataSink sink) {
		if (clientHandle == 0) {
			return 0;
		}
		return stream.start(clientHandle, top, bottom, bitrateClass, sink);
	}

	public int stopStream(int top, int bottom) {
		return stream.stop();
	}

	/**
	 * Returns -1 when the login reported a zero frame rate or when not started; otherwise returns
	 * the audio sender's result.
	 */
	public int startAudio(int speaker, int encodeType, int bitWidth) {
		if (frameRate == 0) {
			return -1;
		}
		if (clientHandle == 0) {
			return -1;
		}
		return audioSender.start(clientHandle, speaker, encodeType, frameRate, bitWidth);
	}

	/**
	 * Returns 1 when not started and nothing was sent; 0 means the data was handed to
	 * P2PClientSend, whose result is not checked.
	 */
	public int sendData(int headType, int commandType, byte[] data, int length) {
		if (clientHandle == 0) {
			return 1;
		}
		p2ptransdk.P2PClientSend(clientHandle, headType, commandType, data, length);
		return 0;
	}

	/**
	 * Writes six ints, 24 bytes, into a 64-byte buffer and sends only writer.position bytes. A
	 * null ts sends four zero time values; otherwise ts needs at least four elements.
	 */
	int sendTimeFrame(int[] ts, int top, int bottom) {
		BytePacketWriter writer = new BytePacketWriter(64);
		if (ts == null) {
			writer.writeInt(0);
			writer.writeInt(0);
			writer.writeInt(0);
			writer.writeInt(0);
		} else {
			writer.writeInt(ts[0]);
			writer.writeInt(ts[1]);
			writer.writeInt(ts[2]);
			writer.writeInt(ts[3]);
		}
		writer.writeInt(top);
		writer.writeInt(bottom);
		sendData(0x07F4, 100, writer.buffer, writer.position);
		return 0;
	}

}
