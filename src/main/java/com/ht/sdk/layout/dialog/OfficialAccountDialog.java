/*
 * Shows an informational dialog whose copy label, when tapped, passes the trimmed text of the
 * ht_publicsh_name view to SystemUtil.copyText and confirms with a toast.
 */
package com.ht.sdk.layout.dialog;

import android.view.View;
import android.widget.TextView;

import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.SystemUtil;

public class OfficialAccountDialog extends BaseDialogFragment implements View.OnClickListener {
	private TextView mTv;
	private TextView ht_publicsh_name;

	@Override
	public String getLayoutId() {
		return "ht_dialog_official_account";
	}

	@Override
	public void initView(View layout) {
		mTv = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_gongzhonghao_copy_tv", "id"));
		mTv.setOnClickListener(this);
		ht_publicsh_name = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_publicsh_name", "id"));
	}

	@Override
	public void onClick(View v) {
		if (v == mTv) {
			// Copies whatever the layout shows in that view at tap time; this class never sets its
			// text.
			SystemUtil.copyText(getActivity(), ht_publicsh_name.getText().toString().trim());
			ToastUtils.toastShow(getActivity(), "公众号已复制");
		}			

	}

}
