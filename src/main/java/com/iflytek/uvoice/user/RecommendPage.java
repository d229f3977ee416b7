/*
 * Shows a recommendation page with a banner image and text, the user's recommend code and QR code,
 * and a line giving the number of people recommended and the coins earned. loadData reads cached
 * banner and reward data on a CacheManager worker and posts message 1510. handleMessage draws that
 * cached state, then starts the banner, user-detail and reward requests. onTaskResult matches each
 * finished task to a request field by identity, clears that field, updates the views and writes
 * successful results back to CacheManager. Tapping the code shares a text built from sharing
 * contents; tapping the count opens RecommendRewardActivity with request code 1, and
 * onActivityResult reads its result.
 */
package com.iflytek.uvoice.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.StringUtil;
import com.iflytek.common.system.ClipboardUtil;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.SharingContent;
import com.iflytek.domain.bean.UserInfo;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.config.SharingList;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.BannersRequest;
import com.iflytek.uvoice.request.config.SharingConfigRequest;
import com.iflytek.uvoice.request.user.RechargeRecommendListRequest;
import com.iflytek.uvoice.request.user.UserDetailRequest;
import com.iflytek.uvoice.response3.BannerResponse;
import com.iflytek.uvoice.user2.RecommendList;
import com.iflytek.uvoice.user2.UserInfoCheck;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.Iterator;

public class RecommendPage extends BaseFragment2 implements
		View.OnClickListener, NetCallback {
	private SimpleDraweeView bannerImage;
	private ScrollView textScrollView;
	private TextView bannerText;

	private TextView codeText;
	private View copyCodeTips;
	private SimpleDraweeView qrCodeImage;

	private View recommendCountLayout;
	private TextView recommendCount;

	/**
	 * Each request field holds the task in flight, or null; onTaskResult routes a result by
	 * comparing task.getRequest() with these fields, so a replaced or cancelled task matches none
	 * of them.
	 */
	private BannersRequest bannerTask;
	/**
	 * Filled from cache in loadData and from the network in onTaskResult; hasBanner reads it to
	 * decide whether a spinner or an error toast is worth showing.
	 */
	private BannerResponse bannerData;
	private UserDetailRequest userInfoTask;
	private RechargeRecommendListRequest rewardTask;
	private RecommendList rewardInfo;
	private SharingConfigRequest sharingTask;
	/**
	 * Sharing texts, taken from memory, then from CacheManager, then from the network, in that
	 * order of preference.
	 */
	private SharingList sharingContents;

	public RecommendPage(Context context, Application application,
						 AnimationActivity activity) {
		super(context, application, activity);
	}

	/**
	 * Cancels any earlier banner request first, so only the newest one can match bannerTask.
	 * handleMessage passes !hasBanner(), so the spinner appears only when no cached banner is on
	 * screen.
	 */
	private void requestBanner(boolean isShowLoading) {
		this.cancelBannerTask();
		this.bannerTask = new BannersRequest(this, 200026);
		this.bannerTask.start(this.context);
		if (isShowLoading) {
			this.showLoading(-1, true, 0);
		}
	}

	/**
	 * A null or empty text falls back to the recommendfds_share_text template, filled with app
	 * name, recommend code and app name in that order. The text goes to the clipboard before the
	 * chooser opens, so it stays copied even if the user closes the chooser.
	 */
	private void shareText(String text) {
		if (StringUtil.isEmpty(text)) {
			text = String.format(this.context
							.getString(R.string.recommendfds_share_text), this.context
					.getString(R.string.app_name), DomainInitializer.getInstance()
					.getRecommendCode(), this.context
					.getString(R.string.app_name));
		}

		ClipboardUtil.copyText(this.context, text);
		this.showToast(R.string.recommendfds_copycode_success);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/plain");
		this.context.startActivity(Intent.createChooser(intent, "选择发送途径"));
	}

	/**
	 * With nothing to share, this only starts a request; onTaskResult later calls
	 * shareRecommend(false) on success or shareText(null) on failure. With contents present, it
	 * shares at once, and isRequest true also refreshes them in the background. That refresh finds
	 * sharingContents non-empty, so it only replaces the list and does not share a second time.
	 */
	private void shareRecommend(boolean isRequest) {
		if (this.sharingContents == null || this.sharingContents.size() <= 0) {
			this.sharingContents = CacheManager.getSharingConfig(5);
		}

		if (this.sharingContents == null || this.sharingContents.size() <= 0) {
			this.requestSharingContent();
		} else {
			String shareText = "";
			Iterator<SharingContent> iterator = this.sharingContents.contents.iterator();

			// use the first sharing text that is not empty
			while (iterator.hasNext()) {
				SharingContent content = iterator.next();
				if (content != null && StringUtil.isNotEmpty(content.text)) {
					shareText = content.text;
					// Only texts with a %s slot get the recommend code; a text such as "code: %s"
					// becomes "code: " followed by the code. If no text is non-empty, shareText
					// stays "" and shareText() uses its template.
					if (shareText.contains("%s")) {
						shareText = String.format(shareText, DomainInitializer
								.getInstance().getRecommendCode());
					}
					break;
				}
			}

			this.shareText(shareText);
			if (isRequest) {
				this.requestSharingContent();
			}
		}
	}

	/**
	 * Only the first banner is used. refreshTitle makes the activity read getTitle again, and
	 * getTitle takes banner_name from this same first banner.
	 */
	private void updateBanner() {
		if (this.bannerData != null && this.bannerData.getBannerCount() > 0) {
			Banner banner = this.bannerData.banners.get(0);
			if (banner != null) {
				ImageLoader.load(this.bannerImage, banner.img_url);
				this.bannerText.setText(banner.banner_text);
				((BaseTitleActivity) this.activity).refreshTitle();
			}
		}
	}

	/**
	 * Reads the shared DomainInitializer user info; when it is null the code and QR views keep
	 * whatever they showed before.
	 */
	private void updateUserInfo() {
		UserInfo userInfo = DomainInitializer.getInstance().userInfo;
		if (userInfo != null) {
			this.codeText.setText(userInfo.recommend_code);
			ImageLoader.load(this.qrCodeImage, userInfo.recommend_qrcode_url);
		}

	}

	/**
	 * With no reward info both numbers default to "0". Each number is found in the formatted text
	 * and coloured with price_color.
	 */
	private void updateRewardCount() {
		String count = "0";
		String coins = "0";
		if (this.rewardInfo != null) {
			count = String.valueOf(this.rewardInfo.count);
			coins = this.rewardInfo.getPriceYuan();
		}

		String fullText = String.format(this.context
				.getString(R.string.recommend_count_tips), count,
				coins);
		SpannableString spannable = new SpannableString(fullText);
		int index1 = fullText.indexOf(count);
		// The coins search starts after the count, so equal strings still get two spans. For
		// example, with count "0" and coins "0", index1 finds the first "0" and index2 searches
		// from index1 + 1 for the next one.
		int index2 = fullText.indexOf(coins, index1 + count.length());
		spannable.setSpan(new ForegroundColorSpan(this.context.getResources()
						.getColor(R.color.price_color)), index1,
				index1 + count.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannable
				.setSpan(
						new ForegroundColorSpan(this.context.getResources()
								.getColor(R.color.price_color)), index2,
						index2 + coins.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		this.recommendCount.setText(spannable);
	}

	private void cancelBannerTask() {
		if (this.bannerTask != null) {
			this.bannerTask.cancel();
			this.bannerTask = null;
		}

	}

	private void requestUserInfo() {
		this.cancelUserInfoTask();
		this.userInfoTask = new UserDetailRequest(this);
		this.userInfoTask.start(this.context);
	}

	private void cancelUserInfoTask() {
		if (this.userInfoTask != null) {
			this.userInfoTask.cancel();
			this.userInfoTask = null;
		}

	}

	/**
	 * Only the count and price of this result are used here; onTaskResult merges them into the
	 * cached list for the same user id.
	 */
	private void requestReward() {
		this.cancelRewardTask();
		this.rewardTask = new RechargeRecommendListRequest(this, 0, 0,
				DomainInitializer.getInstance().getUserId(), 1);
		this.rewardTask.start(this.context);
	}

	private void cancelRewardTask() {
		if (this.rewardTask != null) {
			this.rewardTask.cancel();
			this.rewardTask = null;
		}

	}

	private boolean hasBanner() {
		return this.bannerData != null && this.bannerData.getBannerCount() > 0;
	}

	/**
	 * The spinner is shown only when nothing is available to share yet. Otherwise the share has
	 * already happened, and this request just refreshes the cache.
	 */
	private void requestSharingContent() {
		this.cancelSharingTask();
		this.sharingTask = new SharingConfigRequest(this, 5);
		this.sharingTask.start(this.context);
		if (this.sharingContents == null || this.sharingContents.size() <= 0) {
			this.showLoading(-1, true, 0);
		}

	}

	private void cancelSharingTask() {
		if (this.sharingTask != null) {
			this.sharingTask.cancel();
			this.sharingTask = null;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one onClick uses to open the reward page.
		if (resultCode != Activity.RESULT_OK || requestCode != 1) {
			return;
		}

		// "result" is the key RecommendRewardPage.createIntent uses to put its RecommendList.
		RecommendList recommendList = (RecommendList) data
				.getSerializableExtra("result");
		if (recommendList != null) {
			this.rewardInfo = recommendList;
			this.updateRewardCount();
		}

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			// Message 1510 is posted by loadData once the cache read is done. Cached values are
			// drawn first so the page is filled before the network answers.
			case 1510:
				this.updateBanner();
				this.updateUserInfo();
				this.updateRewardCount();
				this.requestBanner(!this.hasBanner());
				this.requestUserInfo();
				this.requestReward();
			default:
		}
	}

	@Override
	public void onTaskResult(BaseTask task, int resultCode) {
		// Each branch clears its own request field before handling the result, so a second
		// callback for the same task matches nothing.
		if (task.getRequest() == this.bannerTask) {
			this.cancelBannerTask();
			this.dismissLoading();
			// Network errors and timeouts are toasted only when no banner is shown, so a working
			// cached banner is left quietly in place.
			if (resultCode == NETWORK_ERROR) {
				if (!this.hasBanner()) {
					this.showToast(R.string.network_exception_retry_later);
				}
			} else if (resultCode == TIMEOUT) {
				if (!this.hasBanner()) {
					this.showToast(R.string.network_timeout);
				}
			} else {
				BannerResponse banner = (BannerResponse) task;
				if (banner.isSuccess()) {
					this.bannerData = banner;
					this.updateBanner();
					// Saved under the same key that loadData reads, so the next visit starts from
					// this banner.
					CacheManager.saveBanners(banner, 200026);
				} else if (!this.hasBanner()) {
					this.showToast(banner.getMessage());
				}
			}
		} else if (task.getRequest() == this.userInfoTask) {
			this.cancelUserInfoTask();
			if (resultCode == OK) {
				UserInfoCheck userCheck = (UserInfoCheck) task;
				// User info is stored only for a logged-in result; otherwise the views keep the
				// cached values.
				if (userCheck.isSuccess() && userCheck.isLoggedIn()) {
					DomainInitializer.getInstance().setUserInfo(this.context,
							userCheck.userInfo);
					this.updateUserInfo();
				}
			}
		} else if (task.getRequest() == this.rewardTask) {
			this.cancelRewardTask();
			if (resultCode == OK) {
				RecommendList recommendList = (RecommendList) task;
				if (recommendList.isSuccess()) {
					this.rewardInfo = recommendList;
					this.updateRewardCount();
					// The cached list for this user is updated in place: only count and priceFen
					// are changed, so other cached fields, such as the records RecommendRewardPage
					// saves, are kept. A new list is saved only when nothing is cached.
					String userId = DomainInitializer.getInstance().getUserId();
					RecommendList rewardInfo = CacheManager
							.getRechargeRecommendList(userId);
					if (rewardInfo != null) {
						rewardInfo.count = recommendList.count;
						rewardInfo.priceFen = recommendList.priceFen;
						CacheManager.saveRechargeRecommendList(rewardInfo, userId);
					} else {
						CacheManager.saveRechargeRecommendList(recommendList, userId);
					}
				}
			}
		} else if (task.getRequest() == this.sharingTask) {
			this.cancelSharingTask();
			this.dismissLoading();
			if (resultCode == OK) {
				SharingList sharingList = (SharingList) task;
				if (sharingList.isSuccess() && sharingList.size() > 0) {
					// Non-empty contents mean the share already happened from cache, so the list
					// is only replaced. Empty contents mean this request was started because there
					// was nothing to share, so it shares now, passing false so no further request
					// starts.
					if (this.sharingContents != null
							&& this.sharingContents.size() > 0) {
						this.sharingContents = sharingList;
					} else {
						this.sharingContents = sharingList;
						this.shareRecommend(false);
					}

					CacheManager.saveSharingConfig(this.sharingContents, 5);
				} else if (this.sharingContents == null
						|| this.sharingContents.size() <= 0) {
					this.shareText(null);
				}
			} else if (this.sharingContents == null
					|| this.sharingContents.size() <= 0) {
				this.shareText(null);
			}
		}

	}

	@Override
	public void onDialogClick(ActionDialog dialog, int which) {
	}

	/**
	 * The cache is read on CacheManager's worker, and the views are touched only later in
	 * handleMessage, after the 1510 message arrives through the handler.
	 */
	@Override
	protected void loadData() {
		CacheManager.execute(new Runnable() {
			@Override
			public void run() {
				RecommendPage.this.bannerData = CacheManager
						.getBanners(200026);
				RecommendPage.this.rewardInfo = CacheManager
						.getRechargeRecommendList(DomainInitializer.getInstance()
								.getUserId());
				RecommendPage.this.handler.obtainMessage(1510).sendToTarget();
			}
		});
	}

	/**
	 * Cancels and clears all four requests, so no result that arrives later can match a field.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.cancelBannerTask();
		this.cancelUserInfoTask();
		this.cancelRewardTask();
		this.cancelSharingTask();
	}

	@Override
	protected View createView() {
		// Inflated with the application context and no parent.
		View contentView = LayoutInflater.from(UVoiceApplication.getInstance())
				.inflate(R.layout.recommendfds_layout, null);
		this.bannerImage = (SimpleDraweeView) contentView
				.findViewById(R.id.banner);
		this.textScrollView = (ScrollView) contentView
				.findViewById(R.id.text_scroll);
		this.bannerText = (TextView) contentView.findViewById(R.id.banner_text);
		this.codeText = (TextView) contentView.findViewById(R.id.code);
		this.copyCodeTips = contentView.findViewById(R.id.copycode_tips);
		this.codeText.setOnClickListener(this);
		this.copyCodeTips.setOnClickListener(this);
		this.qrCodeImage = (SimpleDraweeView) contentView
				.findViewById(R.id.qrcode);
		this.recommendCountLayout = contentView
				.findViewById(R.id.recommend_count_layout);
		this.recommendCountLayout.setOnClickListener(this);
		this.recommendCount = (TextView) contentView
				.findViewById(R.id.recommend_count);
		// keep the QR code square: width follows the drawn height
		this.qrCodeImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@TargetApi(16)
					public void onGlobalLayout() {
						Rect drawingRect = new Rect();
						RecommendPage.this.qrCodeImage
								.getDrawingRect(drawingRect);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RecommendPage.this.qrCodeImage
								.getLayoutParams();
						// The width follows the drawn height, so a 300 px tall QR code becomes 300
						// px wide.
						// Set only on a change: setting the params asks for another layout, and so another
						// call here.
						int width = drawingRect.bottom - drawingRect.top;
						if (params.width != width) {
							params.width = width;
							RecommendPage.this.qrCodeImage.setLayoutParams(params);
						}
					}
				});
		// limit the scroll area height when the banner text has more than 3 lines
		this.bannerText
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								int count = RecommendPage.this.bannerText
										.getLineCount();
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RecommendPage.this.textScrollView
										.getLayoutParams();
								// More than 3 lines fixes the scroll area at 55 dp so the text
								// scrolls. Otherwise WRAP_CONTENT sizes it to the text.
								int height = count > 3 ? DensityUtils
										.dip2px(55.0F, RecommendPage.this.context) : RelativeLayout.LayoutParams.WRAP_CONTENT;
								// Set only on a change, as for the QR code above.
								if (params.height != height) {
									params.height = height;
									RecommendPage.this.textScrollView
											.setLayoutParams(params);
								}
							}
						});
		return contentView;
	}

	/**
	 * Starts from the recommendfds_title string and uses the first banner's banner_name when it is
	 * non-empty. updateBanner calls refreshTitle so this method runs again once a banner loads.
	 */
	@Override
	public CharSequence getTitle() {
		String title = this.context.getString(R.string.recommendfds_title);
		if (this.bannerData != null && this.bannerData.getBannerCount() > 0) {
			Banner banner = this.bannerData.banners.get(0);
			if (banner != null && StringUtil.isNotEmpty(banner.banner_name)) {
				title = banner.banner_name;
			}
		}

		return title;
	}

	@Override
	public Intent createIntent() {
		return new Intent();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * The code text and its tip both share. Passing true also refreshes the sharing texts for the
	 * next share.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.codeText || v == this.copyCodeTips) {
			this.shareRecommend(true);
		} else if (v == this.recommendCountLayout) {
			Intent intent = new Intent(this.activity,
					RecommendRewardActivity.class);
			this.activity.startActivityForResultWithAnim(intent, 1,
					R.anim.push_left_in, R.anim.push_right_out);
		}

	}
}
