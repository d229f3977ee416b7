/*
 * A dialog whose SeekBar snaps to three stops, 0, 50 and 100, standing for SynthInfo.RATE__500, 0
 * and SynthInfo.RATE_500. Each user move reports the snapped rate to RateListener and restarts a
 * 500 ms timer on the handler. When the timer fires, the dialog dismisses itself, so it closes
 * half a second after the last move.
 */
package com.iflytek.uvoice.create;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.controlview.dialog.BaseDialog;
import com.iflytek.domain.bean.SynthInfo;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class SpeedAdjustDialog extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

	public interface RateListener 
	{
		void onRateChanged(int rate);
	}


	private SeekBar rateBar;
	
	private View cancelView;
	
	private RateListener listener;
	/**
	 * The starting rate. Only the three known values move the bar; any other value leaves the
	 * layout's own progress.
	 */
	private int rate;
	
	public SpeedAdjustDialog(Context context, final int rate, RateListener listener) 
	{
		super(context);
		
		this.listener = listener;
		this.rate = rate;
	}
	

	@Override
	public void onClick(View v) 
	{
		if(v == cancelView){
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_speedadjust);
		
		cancelView = findViewById(R.id.txt_cancle);
		cancelView.setOnClickListener(this);
		
		rateBar = (SeekBar)findViewById(R.id.seekbar);
		rateBar.setOnSeekBarChangeListener(this);
		
		//设置默认值
		if(this.rate == SynthInfo.RATE__500){
		    rateBar.setProgress(0);
		}
		else if(this.rate == 0){
		    rateBar.setProgress(50);
		}
		else if(this.rate == SynthInfo.RATE_500){
		    rateBar.setProgress(100);
        }
	}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
    {
		// Snapping example: 20 goes to 0 and RATE__500, 70 goes to 100 and RATE_500, and 33
		// through 66 goes to 50 and rate 0. The nested setProgress call re-enters this method with
		// fromUser false, so the listener is not told twice.
		if(progress < 33) {
		    seekBar.setProgress(0);
            if(fromUser) {
                if(listener != null) {
                    listener.onRateChanged(SynthInfo.RATE__500);
                }
                
                // Removing the pending message before posting a new one restarts the 500 ms window
                // on every move.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 500L);
            }
        } else if(progress > 66) {
            seekBar.setProgress(100);
            if(fromUser) {
                if(listener != null) {
                    listener.onRateChanged(SynthInfo.RATE_500);
                }
                
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 500L);
            }
        } else {
            seekBar.setProgress(50);
            if(fromUser) {
                if(listener != null) {
                    listener.onRateChanged(0);
                }
                
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 500L);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){}

    /**
     * Handler() binds to the looper of the thread that builds the dialog. Message 0 is the delayed
     * self-dismiss.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            
            switch(msg.what) {
                case 0: {
                    dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

}
