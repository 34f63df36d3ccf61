/*
 * Lets a user log in either as a portal member with username and password, or as a free user by
 * phone number, with an SMS code step for numbers not already in UserTable. loginType works as a
 * small state machine: buttons and the back key call switchToType, which rotates one panel out
 * with a 3D flip, and submitLogin reads whichever fields the current state shows. Network requests
 * report to LoginHandler through the shared handler. Progress dialog id 1 is shown before each
 * request and closed through dismissProgress.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.account.UserTable;
import com.obdera.chinaacc.newspaper.phone.base.BaseActivity;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.entity.User;
import com.obdera.chinaacc.newspaper.phone.network.ApplyVerificationCodeRequest;
import com.obdera.chinaacc.newspaper.phone.network.LoginFreeRequest;
import com.obdera.chinaacc.newspaper.phone.network.LoginPortalRequest;
import com.obdera.chinaacc.newspaper.phone.network.UserPushInfoRequest;
import com.obdera.chinaacc.newspaper.phone.util.DateRangeUtil;
import com.obdera.chinaacc.newspaper.phone.util.DeviceUtil;
import com.obdera.chinaacc.newspaper.phone.util.FlipAnimationListener;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;
import com.obdera.chinaacc.newspaper.phone.util.Rotate3dAnimation;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 当前登录类型
	 */
	private int loginType = LOGIN_UNLOGIN;

	/**
	 * 未登录
	 */
	private static final int LOGIN_UNLOGIN = 0x01;
	/**
	 * 正式会员登录
	 */
	private static final int LOGIN_PORTAL = 0x02;
	/**
	 * 免费用户登录
	 */
	private static final int LOGIN_FREE = 0x04;
	/**
	 * 发送短信验证码
	 */
	private static final int APPLY_CODE = 0x08;

	/**
	 * 免费用户登录按钮
	 */
	private Button freeButton;
	/**
	 * 注册用户（正式）按钮
	 */
	private Button subscriberButton;
	/**
	 * 直接登录按钮
	 */
	private Button loginButton;

	/**
	 * 正式用户填写信息
	 */
	private EditText usernameEdit;
	private EditText pswEdit;
	
	/**
	 * 手机号填写
	 */
	private EditText phoneNumEdit;
	/**
	 * 验证码填写
	 */
	private EditText verificationCodeEdit;

	/**
	 * 选择条
	 */
	private View choiceView;
	/**
	 * 免费用户登录栏
	 */
	private View choiceFreeView;

	/**
	 * 正式用户登录栏（填写信息）
	 */
	private View choiceSubscribeView;

	private TextView titleView;

	String category;
	String phoneNum;
	private boolean dialogPending = true;
	String verifyCode = "";
	String username;// 用户名
	String password;// 密码
	
	
	
	
	/**
	 * Every request below receives this handler, so replies come back on the UI thread through
	 * LoginHandler.
	 */
	Handler handler = new LoginHandler(this);

	/**
	 * 登录类型切换
	 * 
	 * @param type
	 *            切换到哪种登录方式
	 */
	private void switchToType(final int type) {
		LogUtil.logDebug("LoginActivity", "switchToType = " + type);

		// Switching to the current type does nothing, so repeated clicks do not replay the flip
		// animation.
		if (loginType != type) {

			int lastType = loginType;
			loginType = type;
			switch (loginType) {// 自动切换模式
			case LOGIN_UNLOGIN:
				loginButton.setVisibility(View.INVISIBLE);
				// Any previous state other than LOGIN_FREE is treated as the portal panel being on
				// screen.
				if (lastType == LOGIN_FREE) {
					// 免费登录菜单
					flipViews(-1, 0, -90, choiceFreeView, choiceView);
				} else {
					// 正式用户登录菜单
					flipViews(-1, 0, -90, choiceSubscribeView, choiceView);
				}
				break;

			case LOGIN_PORTAL:
				loginButton.setVisibility(View.VISIBLE);
				flipViews(View.VISIBLE, 0, 90, choiceView, choiceSubscribeView);
				break;

			case LOGIN_FREE:
				loginButton.setVisibility(View.VISIBLE);
				// Coming back from the code step only swaps the code field for the phone field;
				// the free panel itself stays visible.
				if (lastType == APPLY_CODE) {
					// 验证码
					flipViews(-1, 0, -90, verificationCodeEdit, phoneNumEdit);
				} else {
					// 登录框
					flipViews(View.VISIBLE, 0, 90, choiceView, choiceFreeView);
				}
				break;
				
			// loginButton visibility is left unchanged here, since it was already made visible
			// when entering LOGIN_FREE.
			case APPLY_CODE:
				flipViews(View.VISIBLE, 0, 90, phoneNumEdit, verificationCodeEdit);
			default:
				break;
			}
		}
	}

	/**
	 * 翻转两个View切换
	 */
	private void flipViews(final int visibility, float fromDegrees, float toDegrees, final View startView,
			final View endView) {
		// The pivot is the centre of the outgoing view, e.g. (200, 50) for a 400×100 view. An
		// unmeasured view of size 0 pivots at its corner.
		final float centerX = startView.getWidth() / 2.0f;
		final float centerY = startView.getHeight() / 2.0f;
		Rotate3dAnimation anim = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);
		anim.setDuration(260);
		anim.setFillAfter(false);
		anim.setFillBefore(true);
		anim.setInterpolator(new AccelerateInterpolator());
		// The visibility value and both views go to FlipAnimationListener, which receives them
		// when this 260 ms rotation ends.
		anim.setAnimationListener(new FlipAnimationListener(visibility, startView, endView));
		startView.startAnimation(anim);
	}

	/**
	 * 登录提交
	 */
	private void submitLogin() {
		if (loginType == LOGIN_PORTAL) {// 如果是正式用户，发送门户登录请求
			String u = usernameEdit.getText().toString();
			String p = pswEdit.getText().toString();
			// Username is checked before password, so only the first empty field gets an error.
			if (TextUtils.isEmpty(u)) {
				usernameEdit.setError("用户名不能为空");
			} else if (TextUtils.isEmpty(p)) {
				pswEdit.setError("密码不能为空");
			} else {
				// dialogPending is false for portal logins and true for free logins; the flag
				// stays in the field for code outside this method.
				dialogPending = false;
				showDialog(1);
				username = u;
				password = p;
				new LoginPortalRequest(u, p, DeviceUtil.getDeviceId(this), handler).execute();
				// 保存用户名
				AppSettings.getInstance().setLastUsername(u);
			}

		} else if (loginType == LOGIN_FREE) {// 如果是免费登录，判断电话号码是否有效
			
			
			phoneNum = phoneNumEdit.getText().toString();// 获取手机号
			boolean isphone = DeviceUtil.isMobileNumber(phoneNum);// 判断手机号合理性
			if (isphone) {
				// A phone number already stored locally skips SMS verification and logs in
				// directly with the "category" extra.
				boolean isPhoneNumberExisted = UserTable.existsPhone(phoneNum);
				if(isPhoneNumberExisted){
					category = getIntent().getStringExtra("category");
					dialogPending = true;
					showDialog(1);
					new LoginFreeRequest(phoneNum, category, handler).execute();
				}else{
					// SMS requests are limited per period starting at the stored time. Inside the
					// period, a stored count above 2 blocks the request. Outside it, a code is
					// sent and the period restarts now with a count of 1.
					boolean withinPeriod = DateRangeUtil.isWithinPeriod(
							AppSettings.getInstance().getDateTime(),
							System.currentTimeMillis());// 判断是否超时
					if (withinPeriod) {// 未超时
						// 判断申请验证码的次数
						int smsTimes = AppSettings.getInstance().getSmsTimes();// 获取申请验证码的次数
						if (smsTimes > 2) {
							Toast.makeText(LoginActivity.this,
									"一天最多只能申请10次验证码",Toast.LENGTH_LONG).show();
						}else{
							showDialog(1);
							new ApplyVerificationCodeRequest(phoneNum, handler).execute();
							Toast.makeText(LoginActivity.this,
									"正在发送验证码，请稍后查收短信", Toast.LENGTH_LONG).show();
							switchToType(APPLY_CODE);
						}
					} else {// 超时
						showDialog(1);
						new ApplyVerificationCodeRequest(phoneNum, handler).execute();
						Toast.makeText(LoginActivity.this, "正在发送验证码，请稍后查收短信",
								Toast.LENGTH_LONG).show();
						switchToType(APPLY_CODE);
						AppSettings.getInstance().setDateTime(System.currentTimeMillis());
						AppSettings.getInstance().setSmsTimes(1);
					}
				}
				
			} else {// 电话号码 不合理
				phoneNumEdit.setError("必须为有效电话号码且长度只能为11位");
			}
		}else if(loginType == APPLY_CODE){
			String vercode = verificationCodeEdit.getText().toString().trim();
			LogUtil.logDebug("LoginActivity", "vercode is "+vercode);
			// verifyCode starts as "", so without the emptiness check an empty entry would match
			// before any code had arrived. The comparison ignores case and surrounding spaces.
			if(!TextUtils.isEmpty(vercode) && vercode.equalsIgnoreCase(verifyCode)){
				category = getIntent().getStringExtra("category");
				dialogPending = true;
				showDialog(1);
				new LoginFreeRequest(phoneNum, category, handler).execute();
				// The phone number is saved only after the code matches, so fillFields offers it
				// next time.
				AppSettings.getInstance().setLastPhoneNumber(phoneNum);
			}else{
				verificationCodeEdit.setError("请输入正确的验证码");
			}
		}
	}

	/**
	 * 关闭dialog
	 */
	final void dismissProgress() {
		try {
			// dismissDialog throws if dialog 1 was never shown, so the exception is caught. This
			// lets the method be called whenever a reply arrives.
			this.dismissDialog(1);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * 同步帐号
	 */
	final void syncAccount() {
		User user = UserSession.getInstance().getUser();
		// Sends the uid, phone and free flag of the session's current user.
		new UserPushInfoRequest(user.uid, user.phone, user.free).execute();
	}

	protected void initViews() {
		freeButton = (Button) this.findViewById(R.id.login_free);
		subscriberButton = (Button) this.findViewById(R.id.login_subscriber);
		loginButton = (Button) this.findViewById(R.id.login_login);

		usernameEdit = (EditText) this.findViewById(R.id.login_username);
		pswEdit = (EditText) this.findViewById(R.id.login_psw);

		
		// 初始化输入框组件
		phoneNumEdit = ((EditText) this.findViewById(R.id.login_phone_num));
		verificationCodeEdit = ((EditText) this.findViewById(R.id.login_verification_code));

		choiceView = findViewById(R.id.login_choice);
		choiceFreeView = findViewById(R.id.login_choice_free);
		choiceSubscribeView = findViewById(R.id.login_choice_subscribe);

		titleView = (TextView) this.findViewById(R.id.login_newsp_title);

		freeButton.setOnClickListener(this);
		subscriberButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	protected void fillFields() {

		String newspName = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(newspName)) {
			newspName = "手机报";
		}
		titleView.setText(newspName);

		// 上次保存的用户名
		String u = AppSettings.getInstance().getLastUsername();
		// 上次保存的手机号码
		String p = AppSettings.getInstance().getLastPhoneNumber();
		// Pre-fills both forms with values saved by earlier successful submissions.
		usernameEdit.setText(u);
		phoneNumEdit.setText(p);
	}

	@Override
	public void onBackPressed() {
		// Back steps out one level at a time: from code entry to phone entry, from either login
		// panel to the choice bar, and leaves the activity only from the choice bar.
		if (loginType == APPLY_CODE) {// 如果在填写验证码，返回手机号填写
			switchToType(LOGIN_FREE);
		}  else {
			if (loginType != LOGIN_UNLOGIN) {
				switchToType(LOGIN_UNLOGIN);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		LogUtil.logDebug("LoginActivity", "onClick");
		switch (v.getId()) {
		case R.id.login_login:// 提交登录
			submitLogin();
			break;
		case R.id.login_free:// 免费登录
			switchToType(LOGIN_FREE);
			break;
		case R.id.login_subscriber: // 注册用户登录
			switchToType(LOGIN_PORTAL);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		fillFields();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			// ProgressDialog.show already displays the dialog; returning it lets the Activity
			// manage it under id 1 for later showDialog and dismissDialog calls.
			ProgressDialog pd = ProgressDialog.show(this, null, "正在登录...");
			return pd;
		}
		return super.onCreateDialog(id);
	}

}
