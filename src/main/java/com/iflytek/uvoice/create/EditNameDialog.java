/*
 * A dialog for editing a name. onCreate fits a length and character filter to the edit box and
 * pre-fills the initial name with the cursor at the end. OK hands a non-empty name to NameListener
 * and closes; cancel closes; clear only empties the box.
 */
package com.iflytek.uvoice.create;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.common.util.StringUtil;
import com.iflytek.common.util.InputLengthFilter;
import com.iflytek.controlview.dialog.BaseDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class EditNameDialog extends BaseDialog implements View.OnClickListener
{
	private Context context;
	
    private EditText  nameEdit;
    private View cancelButton;
    private View okButton;
    private View clearButton;
    
    /**
     * Must not be null, because onCreate calls length() on it to place the cursor.
     */
    private String initialName;
    
    
    // 接口
    public interface NameListener
    {
    	/**
    	 * Called only with non-empty text, after the dialog has been dismissed.
    	 */
    	void onNameConfirmed(String name);
    }
    
    
    // 函数
    public EditNameDialog(Context context, String name, NameListener listener)
    {
        super(context);
		
		this.context = context;
		
		this.initialName = name;
        this.listener = listener;
    }
    
    
    // 事件回调
    @Override
    public void onClick(View v)
    {
    	if(v == okButton){
    		// The dialog is dismissed only for a name that passes the check, so an empty name
    		// keeps it open under the toast.
    		submitName();
    	}
    	else if(v == cancelButton){
    		dismiss();
    	}
    	else if(v == clearButton){
    		// Clearing leaves the dialog open.
    		nameEdit.setText("");
    	}
    }
    
    // 提交名字
    private void submitName()
    {
        String name = nameEdit.getText().toString();
        if(StringUtil.isEmpty(name)) {
            Toast.makeText(context, "需要取个名字哦~", Toast.LENGTH_LONG).show();
        } else {
            // The dialog is dismissed before the listener runs, so the listener may open another
            // dialog.
            dismiss();
            if(listener != null) {
            	listener.onNameConfirmed(name);
            }
        }
    }

    
    
    
    
    // 变量
    private NameListener listener;
    

    
    
    
    // 函数
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.creatework_editname_dialog);
        
        nameEdit = (EditText)findViewById(R.id.name_edit);
        
        // The filter is given the edit box it guards. Tips are switched off, so rejected input
        // shows no message.
        InputLengthFilter filter = new InputLengthFilter(nameEdit, getContext(), 3, 25);
		filter.setShowTips(false);
		// A bracketed character class of two CJK ranges, ASCII letters and digits, and a set of
		// punctuation.
		filter.setRegex("[^[\\u4E00-\\u9FA5][\\uF900-\\uFA2D][a-zA-Z0-9],.-_!@#$%&*《》()（）]");
		
		InputFilter acceptFilter[] = new InputFilter[1];
		acceptFilter[0] = filter;
		// setFilters replaces any filters the layout set on this EditText.
		nameEdit.setFilters(acceptFilter);
		
		
        clearButton = findViewById(R.id.clear);
        okButton = findViewById(R.id.dlg_ok);
        cancelButton = findViewById(R.id.dlg_cancel);
        clearButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
		
		
        nameEdit.setText(initialName);
        nameEdit.setSelection(initialName.length());
    }
}
