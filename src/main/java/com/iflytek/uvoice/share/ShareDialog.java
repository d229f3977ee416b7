/*
 * Abstract share dialog. onCreate fills a grid with the share targets that string resources
 * enable. Tapping a grid item records it in currentItem and calls the matching abstract share
 * method, which subclasses implement. The ShareHelper built in the constructor is released and set
 * to null when the dialog is dismissed, so subclasses must check it before use.
 */
package com.iflytek.uvoice.share;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.iflytek.controlview.dialog.BaseDialog;
import com.iflytek.share.ShareHelper;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareDialog extends BaseDialog implements DialogInterface.OnDismissListener,View.OnClickListener,AdapterView.OnItemClickListener,ShareHelper.OnShareListener{
    private GridView shareGrid;
    private View cancelView;
    private List<ShareItem> shareItems;
    protected String imageUrl;

    protected ShareItem currentItem;
    protected ShareHelper shareApi;

    public ShareDialog(Context context,String imageUrl){
        super(context);
        // shareApi is created only here, so after a dismissal it stays null for the rest of this
        // dialog's life.
        shareApi = new ShareHelper(context,imageUrl);
        this.imageUrl = imageUrl;
    }

    public abstract void shareSina();
    public abstract void shareWeChatFriends();
    public abstract void shareWeChatMoments();
    public abstract void shareQQ();
    public abstract void shareQZone();

    public void showToast(int resId){
        Toast.makeText(getContext(),resId,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        if(v==cancelView){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_share_dialog);
        shareGrid = (GridView)findViewById(R.id.gridview);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        shareItems = new ArrayList<ShareItem>();

        // Sina and WeChat targets are added only when their resource string is exactly "1", while
        // QQ and QZone are always offered; the type codes 1 to 5 set here are what onItemClick
        // switches on.
        if("1".equals(getContext().getString(R.string.support_sinashare))){
            shareItems.add(new ShareItem(1,R.drawable.weibo_icon,"新浪微博"));
        }

        if("1".equals(getContext().getString(R.string.support_wxshare))){
            shareItems.add(new ShareItem(2,R.drawable.output_wx,"微信好友"));
            shareItems.add(new ShareItem(3,R.drawable.fdscircle_icon,"朋友圈"));
        }

        shareItems.add(new ShareItem(4,R.drawable.qq_icon,"QQ好友"));
        shareItems.add(new ShareItem(5,R.drawable.qzone_icon,"QQ空间"));

        ShareItemAdapter adapter = new ShareItemAdapter(shareItems);
        shareGrid.setAdapter(adapter);
        shareGrid.setOnItemClickListener(this);

        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (shareApi != null) {
            shareApi.release();
            shareApi = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects a position outside the list, which would make get throw.
        if(position<0||position>=shareItems.size()){
            return;
        }
        // currentItem is kept so a subclass can repeat the chosen share later, for example after
        // loading content.
        currentItem = shareItems.get(position);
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
