/*
 * Copies the account name shown in the layout to the clipboard when the copy text is tapped.
 * initView wires only mTv, and onClick copies the trimmed text of ht_publicsh_name, so the copied
 * value is whatever the layout currently displays and no config is read.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.view.View;
import android.widget.TextView;

import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.SystemUtil;

@Deprecated
public class OfficialAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTv;
    private TextView ht_publicsh_name;

    @Override
    public String getLayoutId() {
        return "ht_dialog_official_account";
    }

    @Override
    public void initView(View view) {
        mTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_gongzhonghao_copy_tv", "id"));
        mTv.setOnClickListener(this);
        ht_publicsh_name = view.findViewById(RUtil.getRInfo(getActivity(), "ht_publicsh_name", "id"));
    }

    @Override
    public void onClick(View view) {
        if (view == mTv) {
            // The name comes from the on-screen TextView, so whatever text that view displays is
            // what gets copied.
            SystemUtil.copyText(getActivity(), ht_publicsh_name.getText().toString().trim());
            ToastUtils.toastShow(getActivity(), "公众号已复制");
        }
    }

}
