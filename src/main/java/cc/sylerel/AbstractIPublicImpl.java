/*
 * Abstract adapter over IPublic.Stub, the receiving side of the IPublic interface, in which every
 * method does nothing: void methods return at once and query methods return null, false or 0. A
 * concrete subclass overrides only the callbacks it needs and inherits these empty bodies for the
 * rest, so a default added here for a new IPublic method spares every subclass from implementing
 * it. The methods share no state, and the RemoteException in each signature comes from the
 * interface, not from these bodies.
 */
package cc.sylerel;

import android.os.RemoteException;

public abstract class AbstractIPublicImpl extends IPublic.Stub {

	/**
	 * The lifecycle and session hooks from here to onRestart carry no arguments and return
	 * nothing, so an override can only react to the fact of the call.
	 */
	@Override
	public void login() throws RemoteException {
		
	}

	@Override
	public void onCreate() throws RemoteException {
		
	}

	@Override
	public void onStart() throws RemoteException {
		
	}

	@Override
	public void onPause() throws RemoteException {
		
	}

	@Override
	public void onResume() throws RemoteException {
		
	}

	@Override
	public void onStop() throws RemoteException {
		
	}

	@Override
	public void onDestroy() throws RemoteException {
		
	}

	@Override
	public void logout() throws RemoteException {
		
	}

	@Override
	public void onRestart() throws RemoteException {
		
	}

	/**
	 * Callbacks taking jsonInfo get the payload as raw JSON text; nothing here parses it, so an
	 * override must parse it itself and cope with null or malformed input.
	 */
	@Override
	public void OnlineMessage(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void enterGame(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void roleUpLevel(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void createRole(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void ExtendedFunctions(String type, String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void PaySuccess(String msg) throws RemoteException {
		
	}

	@Override
	public void PayFail(String msg) throws RemoteException {
		
	}

	/**
	 * The result data arrives as a String rather than an Intent, so an override works only from
	 * whatever text the caller put in it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, String data) throws RemoteException {
		
	}

	@Override
	public void goToH5Method(String jsonObject) throws RemoteException {
		
	}

	@Override
	public void bindWXUser() throws RemoteException {
		
	}

	/**
	 * Returns null by default, so a caller of getUserInfo must handle a missing user unless the
	 * subclass overrides this.
	 */
	@Override
	public DkmUserInfo getUserInfo() throws RemoteException {
		return null;
	}

	@Override
	public boolean redPacket() throws RemoteException {
		return false;
	}

	@Override
	public void setUserInfo(DkmUserInfo info) throws RemoteException {
		
	}

	@Override
	public void onLoginInter(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void onLoginBtn(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void onRegisterInter(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void onRegisterBtn(String jsonInfo) throws RemoteException {
		
	}

	/**
	 * setDotVis stores nothing, so isShowDot keeps returning false unless a subclass overrides
	 * both together.
	 */
	@Override
	public void setDotVis(boolean visibility, String packageName) throws RemoteException {
		
	}

	/**
	 * The default animation id is 0, which Android never uses as a valid resource id, so a caller
	 * cannot load an animation from it.
	 */
	@Override
	public int getUserCenterAnimationId() throws RemoteException {
		return 0;
	}

	@Override
	public void loginSuccess(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void registerSuccess(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void initstart() throws RemoteException {
		
	}

	@Override
	public void initSuccessData(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void initChannel() throws RemoteException {
		
	}

	@Override
	public boolean isShowDot() throws RemoteException {
		return false;
	}

	/**
	 * The float ball group (show, close, pause, start, destroy, init) does nothing here, so a
	 * subclass overriding only some of them must keep its own state consistent across the rest.
	 */
	@Override
	public void showFloatBall() throws RemoteException {
		
	}

	@Override
	public void closeFloat() throws RemoteException {
		
	}

	@Override
	public void floatPause() throws RemoteException{
		
	}

	@Override
	public void floatStart() throws RemoteException{
		
	}

	@Override
	public void destroyFloatBall() throws RemoteException {
		
	}

	@Override
	public void loginstart() throws RemoteException {
		
	}
	@Override
	public void initStyle(String jsonInfo) throws RemoteException {
		
	}

	@Override
	public void showBubbleView(String str, long number,int paymentType, int childgame) throws RemoteException {

	}

    @Override
    public void dkmChangePasswordByPhoneSuccess(String jsonInfo, String userName) throws RemoteException {
    }

    @Override
    public void dkmChangePasswordByOldSuccess(String jsonInfo, String userName) throws RemoteException {
    }

    @Override
    public void dkmGuestBindPhoneSuccess(String userInfo, String userName, String password) throws RemoteException {

    }

    @Override
    public void dkmLogout() throws RemoteException {
    }

	@Override
	public void prepare() throws RemoteException {

	}

	/**
	 * By default no download starts and nothing comes back to the caller.
	 */
	@Override
	public void startDownload(String url, boolean isShowNotification, int type, int fileSize, String name, String path) throws RemoteException {

	}

	@Override
	public void initFloatBall() throws RemoteException {

	}

	@Override
	public void initWithKeyAndChannelId(String akid, String appKey) throws RemoteException {

	}

	@Override
	public void setRegisterWithAccountID(String uid) throws RemoteException {

	}

	@Override
	public void setLoginSuccessBusiness(String uid) throws RemoteException {

	}

	/**
	 * The four payment tracking methods take amounts as float; the game variants add an order id,
	 * a virtual coin amount and an int status, and all four ignore their arguments here.
	 */
	@Override
	public void setPaymentStart(String itemNumber, String itemName, String currencyType, float currencyAmount) throws RemoteException {

	}

	@Override
	public void setPayment(String itemNumber, String itemName, String currencyType, float currencyAmount) throws RemoteException {

	}

	@Override
	public void setGamePaymentStart(String description, String order_id, String itemNumber, String itemName, String currencyType, float currencyAmount, float virtualCoinAmount, String paymentType, int status) throws RemoteException {

	}

	@Override
	public void setGamePayment(String description, String order_id, String itemNumber, String itemName, String currencyType, float currencyAmount, float virtualCoinAmount, String paymentType, int status) throws RemoteException {

	}

	@Override
	public void setGameEvent(String function, String extra) throws RemoteException {

	}

	@Override
	public void setEvent(String eventId) throws RemoteException {

	}

	@Override
	public void exitSdk() throws RemoteException {

	}

	@Override
	public void sdkPushOnlineOnSuccess(String onSuccessjsonObject) throws RemoteException {

	}

	@Override
	public void sdkPushOnlineOnFail(String onFailjsonObject) throws RemoteException {

	}

	@Override
	public void sdkHuaweiPushData(String message) throws RemoteException {
	}

	@Override
	public void sdkXioamiPushData(String message) throws RemoteException {
	}

	@Override
	public void sdkTipsonline(String onSuccessjsonObject) throws RemoteException {
	}

	@Override
	public void showNotice(String weburl) throws RemoteException {
	}
}
