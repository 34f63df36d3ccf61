/*
 * Android service that keeps an androidpn XmppManager push connection alive. onCreate reads the
 * telephony device id into the client_preferences store, creates the static client, registers the
 * stop receiver and starts the session on a new thread. startNotificationSession then registers
 * the notification and connectivity receivers and connects; shutdownService undoes that and
 * disconnects. The sessionStarted flag and the synchronized start and shutdown keep receivers from
 * being unregistered when they were never registered. The destroyed flag stops a late start after
 * onDestroy.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.androidpn.client.ConnectivityReceiver;
import org.androidpn.client.NotificationReceiver;
import org.androidpn.client.PhoneStateChangeListener;
import org.androidpn.client.XmppManager;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationService extends Service {

    static final String TAG = NotificationService.class.getSimpleName();

    /** 只有持有此权限（本应用）的广播才能送达通知和停止接收器 */
    static final String PUSH_PERMISSION = "com.obdera.chinaacc.newspaper.phone.permission.PUSH";

    private TelephonyManager telephonyManager;

    private SharedPreferences sharedPrefs;

    private String deviceId;

    private BroadcastReceiver notificationReceiver = new NotificationReceiver();//消息广播接收器

    private BroadcastReceiver stopReceiver = new StopReceiver(this);//停止连接消息服务的广播接收器

    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this); //手机连接状态改变以及网络切换

    private PhoneStateListener phoneStateListener = new PhoneStateChangeListener(this);//数据连接状态监听

    /**
     * Static, so it is replaced by each onCreate and read by isConnected without a service
     * instance.
     */
    private static XmppManager client;

    /** 通知会话的接收器是否已注册；会话在另一线程中开始 */
    private boolean sessionStarted;

    private boolean destroyed;

    /**
	 * 线程池
	 */
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/** 在新线程中执行服务任务 */
    private ServiceTaskRunner taskRunner = new ServiceTaskRunner(this, this);

    private ConnectionCounter connectionCounter = new ConnectionCounter(this, this);

    public NotificationService() {
        super();
    }

    /**
     * 是否已连接
     * @return
     */
    public static boolean isConnected()
    {
    	// Returns false until onCreate has built a client.
    	if(client != null )
    	{
    		return client.isConnected();
    	}
    	return false;
    }
    /**
     * 注册通知广播
     */
    private void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client1.SHOW_NOTIFICATION");
        filter.addAction("org.androidpn.client.NOTIFICATION_CLICKED");
        filter.addAction("org.androidpn.client.NOTIFICATION_CLEARED");
        registerReceiver(notificationReceiver, filter, PUSH_PERMISSION, null);
    }

    /**
     * 解除通知广播
     */
    private void unregisterNotificationReceiver() {
        unregisterReceiver(notificationReceiver);
    }

    /**
     * 注册手机连接广播
     */
    private void registerConnectivityReceiver() {
        // Data-connection state changes go to PhoneStateChangeListener and network switches to
        // ConnectivityReceiver; unregisterConnectivityReceiver undoes both.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

    }

    /**
     * 解除连接广播
     */
    private void unregisterConnectivityReceiver() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        unregisterReceiver(connectivityReceiver);
    }

    /**
     * 开始通知连接
     */
    final synchronized void startNotificationSession() {
        // A start task still running after onDestroy sees this flag and registers nothing.
        if (destroyed) {
            return;
        }
        registerNotificationReceiver();
        registerConnectivityReceiver();
        // Set before connecting so shutdownService knows the receivers need unregistering.
        sessionStarted = true;
        client.connect();
    }


    /**
     * 注册停止服务广播
     */
    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client.STOP_CONN_NOTIFICATION");
        registerReceiver(stopReceiver, filter, PUSH_PERMISSION, null);
    }

    /**
     * 取消停止连接广播
     */
    private void unregisterStopReceiver() {
        unregisterReceiver(stopReceiver);
    }


    public void restartService() {
    	// shutdownService shut the previous executor down, and a shut-down executor rejects new
    	// work, so a fresh one is made before the session restarts on a new thread.
    	executor = Executors.newSingleThreadExecutor();
        taskRunner.runTask(new ServiceRestartTask(this));
    }

    public ServiceTaskRunner getTaskRunner() {
        return taskRunner;
    }

    public ConnectionCounter getConnectionCounter() {
        return connectionCounter;
    }

    public XmppManager getClient() {
        return client;
    }

    public SharedPreferences getPreferences() {
        return sharedPrefs;
    }

    public void connect() {
        Log.i(TAG, "connect()...");
        taskRunner.runTask(new ConnectTask(this));
    }

    public void disconnect() {
        Log.i(TAG, "disconnect()...");
        taskRunner.runTask(new DisconnectTask(this));
    }

   
    public synchronized void shutdownService() {//停止连接服务
        Log.i(TAG, "stop()...");
        // unregisterReceiver throws for a receiver that is not registered, so the receivers are
        // removed only when a session registered them.
        if (sessionStarted) {
            unregisterNotificationReceiver();
            unregisterConnectivityReceiver();
            sessionStarted = false;
        }
        // Disconnects and shuts the executor down whether or not a session was running.
        client.disconnect();
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind()...");
        // No binder is returned, so clients cannot bind to this service.
        return null;
    }

    /**
     * 初始化client
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate()...");
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        sharedPrefs = getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
        // DEVICE_ID is saved before the emulator check, so it holds the raw telephony value even
        // when a generated id replaces it below.
        deviceId = telephonyManager.getDeviceId();

        //保存设备ID
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("DEVICE_ID", deviceId);
        editor.commit();

        // If running on an emulator
        if (deviceId == null || deviceId.trim().length() == 0
                || deviceId.matches("0+")) {
            if (sharedPrefs.contains("EMULATOR_DEVICE_ID")) {
                deviceId = sharedPrefs.getString("EMULATOR_DEVICE_ID", "");
            } else {
                deviceId = (new StringBuilder("EMU")).append(
                        (new Random(System.currentTimeMillis())).nextLong())
                        .toString();
                editor.putString("EMULATOR_DEVICE_ID", deviceId);
                editor.commit();
            }
        }
        
        // The client must exist before ServiceStartTask runs, since startNotificationSession calls
        // connect on it.
        client = new XmppManager(this);
        registerStopReceiver();

        taskRunner.runTask(new ServiceStartTask(this));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()...");
        // Set before shutdown so a pending start task cannot register receivers afterwards; the
        // stop receiver, registered in onCreate, is removed last.
        destroyed = true;
        shutdownService();
        unregisterStopReceiver();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "onRebind()...");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i(TAG, "onStart()...");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind()...");
        return true;
    }

}
