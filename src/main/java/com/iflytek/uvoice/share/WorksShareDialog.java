/*
 * Shares one work to five targets using sharing texts and links supplied by the server. The
 * constructor loads cached sharing content for the work's type and starts a silent refresh. A
 * share tap uses whatever content is held; if there is none, it starts a request with a progress
 * dialog and replays the tapped share once the reply arrives. A reply fills sharingContent only
 * when it is empty and stores fresh results in the cache. When the server returns nothing usable,
 * it falls back to one built-in text and link.
 */
package com.iflytek.uvoice.share;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.bean.BaseWorks;
import com.iflytek.domain.bean.SharingContent;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.config.SharingConfigRequest;
import com.iflytek.uvoice.config.SharingList;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class WorksShareDialog extends ShareDialog implements DialogInterface.OnCancelListener,NetCallback{
    /**
     * works must be non-null, because the constructor reads its image URL before this field is
     * set.
     */
    private BaseWorks works;
    private SharingConfigRequest shareTask;
    private SharingList sharingContent;
    private String shareUrlSuffix;
    /**
     * True when the running request was started by a share tap; it controls the error toasts and
     * whether the tapped share is replayed.
     */
    private boolean showErrors;
    protected ActionDialog progressDialog;

    public WorksShareDialog(Context context,BaseWorks works){
        super(context, works.getImgUrl());
        this.works = works;
        initShareParams();
    }


    private String getShareTitle(SharingContent content) {
        return StringUtil.isNotEmpty(content.title) ? content.title
                : works.getWorksName();
    }

    private void requestShareContent(boolean showErrors) {
        // Type 1 requests content type 1 and every other type requests 2, matching the cache key
        // chosen in initShareParams.
        int content_type = works.getType() == 1 ? 1 : 2;
        cancelShareTask();
        shareTask = new SharingConfigRequest(this, content_type);
        shareTask.start(getContext());
        this.showErrors = showErrors;
        // Only requests started by a tap show a cancellable progress dialog, and dialog id 0 makes
        // onCancel cancel this request.
        if (showErrors) {
            showProgress(true, 0);
        }
    }

    private SharingContent findSharingContent(int type){
        SharingContent result = null;
        // sharingContent must be non-null here; every caller checks hasShareContent first. The
        // type is a sharing_model value, which differs from the grid codes: Sina asks for 5,
        // WeChat friends 1, Moments 2, QQ 3 and QZone 4.
        for(SharingContent item : sharingContent.contents){
            if(type==item.sharing_model){
                result = item;
                break;
            }
        }

        // fall back to the first entry when no entry matches the requested type
        if(result==null&&sharingContent.size()>0){
            result = sharingContent.contents.get(0);
        }

        return result;
    }

    private void initShareParams(){
        if(works.getType() == 1){
            sharingContent = CacheManager.getSharingConfig(1);
            // The suffix is appended to every link; a type-1 work with id 42, for example, gives
            // "?content_type=1&id=42".
            shareUrlSuffix = "?content_type=1&id=" + works.getWorksId();
        }else{
            sharingContent = CacheManager.getSharingConfig(2);
            shareUrlSuffix = "?content_type=2&id=" + works.getWorksId();
        }

        // Starts a silent refresh even when the cache already held content; errors are not shown
        // and no share is replayed.
        requestShareContent(false);
    }

    private void cancelShareTask() {
        if (shareTask != null) {
            shareTask.cancel();
            shareTask = null;
        }
    }

    private void performPendingShare(){
        // Replays the tapped target only for a request started by a tap; a silent refresh never
        // starts a share.
        if(showErrors&&currentItem!=null){
            switch (currentItem.type){
                case 1:
                    shareSina();
                    break;
                case 2:
                    shareWeChatFriends();
                    break;
                case 3:
                    shareWeChatMoments();
                    break;
                case 4:
                    shareQQ();
                    break;
                case 5:
                    shareQZone();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasShareContent(){
        return sharingContent!=null&&sharingContent.size()>0;
    }

    @Override
    public void onShareSuccess(int resultCode) {
        // hide keeps the dialog alive instead of dismissing it, so onDismiss does not release
        // shareApi.
        hide();
        showToast(R.string.share_success);
    }

    @Override
    public void onTaskResult(BaseTask task, int errStatus) {
        // A reply from a cancelled or replaced request does not match shareTask and is ignored;
        // the progress dialog is closed for any matching reply.
        if (task.getRequest() == shareTask) {
            dismissProgress();
            if (NETWORK_ERROR == errStatus) {
                if (showErrors) {
                    showToast(R.string.network_exception_retry_later);
                }
            } else if (TIMEOUT == errStatus) {
                if (showErrors) {
                    showToast(R.string.network_timeout);
                }
            } else {
                SharingList result = (SharingList) task;

                if(result.isSuccess()&&result.size()>0){
                    // Content already held, for example from the cache, is kept for this dialog,
                    // and the fresh list is still saved to the cache when shareTask is set.
                    if(!hasShareContent()){
                        sharingContent = result;
                    }

                    performPendingShare();

                    if (shareTask!=null) {
                        CacheManager.saveSharingConfig(result,shareTask.contentType);
                    }
                }else{
                    if(!hasShareContent()){
                        // The fallback has no title, so getShareTitle uses the work's name, and as
                        // the only entry it is what findSharingContent returns for any target;
                        // type 2 works get the work link and all others the sample link.
                        SharingContent content = new SharingContent();
                        content.text = String.format(getContext().getString(R.string.share_default_text),getContext().getString(R.string.app_name));
                        if(works.getType() == 2){
                            content.link_url = getContext().getString(R.string.share_work_default_linkurl);
                        }else{
                            content.link_url = getContext().getString(R.string.share_sample_default_linkurl);
                        }
                        sharingContent = new SharingList();
                        sharingContent.add(content);
                    }

                    performPendingShare();
                }
            }
        }
    }

    /**
     * Any earlier progress dialog is dismissed first, so only one exists. Cancelling it calls
     * onCancel with dialogId as the action id.
     */
    protected void showProgress(boolean cancel, int dialogId) {
        dismissProgress();
        progressDialog = new ActionDialog(getContext());
        progressDialog.setDialogId(dialogId);
        progressDialog.setCancelable(cancel);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    @Override
    public void shareSina() {
        if(shareApi!=null){
            if(hasShareContent()){
                SharingContent content = findSharingContent(5);
                if(content!=null){
                    shareApi.shareToSina(getShareTitle(content), content.text, content.text, content.link_url + shareUrlSuffix, this);
                }
            }else{
                // No content yet: fetch it with progress shown, and performPendingShare repeats
                // this share when the reply comes.
                requestShareContent(true);
            }
        }
    }

    @Override
    public void onShareFailed(int errcode) {
        showToast(R.string.share_failed);
    }

    @Override
    public void shareWeChatFriends() {
        if(shareApi!=null){
            if(hasShareContent()){
                SharingContent content = findSharingContent(1);
                if(content!=null) {
                    // WeChat shares carry the work's audio URL, while the QQ and QZone shares
                    // below carry its image URL instead.
                    shareApi.shareToWeChatFriends(getShareTitle(content), content.text, works.getAudioUrl(), content.link_url + shareUrlSuffix, this);
                }
            }else{
                requestShareContent(true);
            }
        }
    }

    @Override
    public void shareWeChatMoments() {
        if(shareApi!=null){
            if(hasShareContent()){
                SharingContent content = findSharingContent(2);
                if(content!=null) {
                    shareApi.shareToWeChatMoments(getShareTitle(content), content.text, works.getAudioUrl(), content.link_url + shareUrlSuffix, this);
                }
            }else{
                requestShareContent(true);
            }
        }
    }

    @Override
    public void shareQQ() {
        if(shareApi!=null){
            if(hasShareContent()){
                SharingContent content = findSharingContent(3);
                if(content!=null) {
                    shareApi.shareToQQ(getShareTitle(content), works.getImgUrl(), content.link_url + shareUrlSuffix, content.text, this);
                }
            }else {
                requestShareContent(true);
            }
        }
    }

    @Override
    public void shareQZone() {
        if(shareApi!=null){
            if(hasShareContent()){
                SharingContent content = findSharingContent(4);
                if(content!=null) {
                    shareApi.shareToQZone(getShareTitle(content), works.getImgUrl(), content.link_url + shareUrlSuffix, content.text, this);
                }
            }else{
                requestShareContent(true);
            }
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // In this class only the progress dialog is given this listener, and it uses id 0, so
        // cancelling that dialog cancels the pending share request.
        switch (((ActionDialog) dialog).getDialogId()) {
            case 0:
                cancelShareTask();
                break;
            default:
                break;
        }
    }
}
