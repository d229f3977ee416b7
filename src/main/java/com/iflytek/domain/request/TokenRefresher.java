/*
 * Process-wide coordinator that gets a token for encrypted requests. requestToken returns true
 * when DomainManager already holds one; otherwise it queues the caller and, unless an exchange is
 * running, starts a TokenExchangeRequest. A successful exchange stores token and expiry, then
 * calls onTokenReady on each queued caller and empties the queue. Each failed exchange schedules a
 * new one a second later through a Handler, and the fifth failure in a row calls onTokenFailed on
 * all waiters instead.
 */
package com.iflytek.domain.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.StringUtil;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.config.DomainManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 该类为token 问题包装类。实现token问题对外透明。<br>
 *       使用{@link #requestToken(Context, TokenCallback)
 *       requestToken}方法以统一入口申请到token。
 */
public class TokenRefresher implements NetCallback {

	/**
	 * Application context kept so the delayed retry can build a new exchange.
	 */
	private Context appContext;

	private TokenExchangeRequest exchangeRequest;
	public static TokenRefresher instance;
	private int retryCount;
	/**
	 * A Handler built without a Looper binds to the creating thread's looper, so getInstance must
	 * first run on a thread that has one.
	 */
	private Handler retryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0x01 is the delayed retry posted by scheduleRetry.
			case 0x01:
				startExchange(appContext);
				break;
			}
		}
	};

	/**
	 * 用于接收 换取token 后的回调。
	 */
	public interface TokenCallback {

		/**
		 * token 已经就绪回调，该回调表示可以正常发起request 请求（即在此处开启request 的申
		 * 请，如果再请求前没获取到token 该request 的加密发包可能出问题）。
		 */
		void onTokenReady();

		/**
		 * 当换取token 最终失败时的回调。
		 */
		void onTokenFailed();

	}

	private List<TokenCallback> callbacks = new ArrayList<TokenCallback>();

	/**
	 * Lazy singleton without locking; only requestToken is synchronized.
	 */
	public static TokenRefresher getInstance() {
		if (instance == null)
			instance = new TokenRefresher();
		return instance;
	}

	private void startExchange(Context context) {
		exchangeRequest = new TokenExchangeRequest(context, this);
		exchangeRequest.start(context);
	}

	private void onExchangeResult(TokenExchangeResponse resp) {
		DomainManager.getInstance().token = resp.token;
		DomainManager.getInstance().setExpire(resp.expire);

		// If DomainManager still reports no token after storing, the exchange counts as a failure
		// and is retried.
		if (DomainManager.getInstance().hasToken()) {
			for (TokenCallback c : callbacks)
				c.onTokenReady();
			callbacks.clear();
		} else {
			scheduleRetry();
		}

	}

	private void cancelExchange() {
		if (exchangeRequest != null) {
			exchangeRequest.cancel();
			exchangeRequest = null;
		}
	}

	private void scheduleRetry() {
		retryCount++;
		if (retryCount >= 5) {
			for (TokenCallback c : callbacks)
				c.onTokenFailed();
			callbacks.clear();
		} else {
			retryHandler.sendEmptyMessageDelayed(0x01, 1000);
		}
	}

	@Override
	public void onTaskResult(BaseTask task, int result) {
		// The exchange reference is cleared first, so a requestToken call while a retry is pending
		// starts a fresh exchange.
		cancelExchange();

		// Success needs transport result OK, status "0" and a non-empty token; anything else goes
		// to scheduleRetry.
		if (result == OK) {
			TokenExchangeResponse exchangeResponse = (TokenExchangeResponse) task;
			if (exchangeResponse.isSuccess()
					&& StringUtil.isNotEmpty(exchangeResponse.token)) {
				onExchangeResult(exchangeResponse);
				return;
			}
		}
		scheduleRetry();
	}

	/**
	 * 该方法为统一入口，如果当前有token则直接返回<code>true</code>,否则返回
	 * <code>false</code> 并发起申请尝试，尝试完毕后会回调给callback。
	 * 
	 * @param context
	 * @param callback
	 * @return true为已有token,否则为false
	 */
	public synchronized boolean requestToken(Context context,
			TokenCallback callback) {
		if (DomainManager.getInstance().hasToken()) {
			return true;
		} else {
			// While an exchange is in flight callers are only queued; otherwise the retry count is
			// reset and any pending delayed retry is cancelled before a new exchange starts.
			if (exchangeRequest == null) {
				retryCount = 0;
				retryHandler.removeCallbacksAndMessages(null);
				appContext = context.getApplicationContext();
				startExchange(context);
			}

			// The same callback can be added more than once and is then notified once for each
			// add.
			callbacks.add(callback);

			return false;
		}
	}

}
