/*
 * Shows the user and privacy agreement before the game. onCreate reads the agreement text and the
 * dialog title from two asset files and opens the rule dialog, with this activity as both of its
 * listeners. Agreeing starts SplashActivity and closes this activity; declining only closes it.
 * The dialog's two links open RuleActivity on local HTML assets, and a cancelled policy prompt
 * only shows a toast.
 */
package com.almeza.channelsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.db.policylib.PermissionPolicy;
import com.db.policylib.Policy;
import com.db.policylib.PolicyUtil;
import com.db.policylib.RuleActivity;
import com.junyou.qhwy.R;

import java.util.ArrayList;
import java.util.List;

//隐私协议、权限声明使用，主activity
public class PolicyMainActivity extends Activity implements Policy.RuleListener, Policy.PolicyClick  {
    private TextView tv_text;
    private String text = "";
    private String titleName = "";
    private List<PermissionPolicy> list;
    private static final String[] STORAGE_AND_PHONE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private static final int RC_STORAGE_PHONE_PERM = 125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text must be loaded before initRule, which passes it to the dialog together with the
        // title it reads.
        text = PolicyUtil.getInstance().initAssets(getApplicationContext(), "junyoutitleinfo.txt");
        initRule();
    }

    private void initRule() {
        titleName = PolicyUtil.getInstance().initAssets(getApplicationContext(), "junyoutitlename.txt");
        Policy.getInstance().showRuleDialog(this, titleName, text, R.color.link, this);
    }

    @Override
    public void rule(boolean agree) {
        if (agree) {
            showBeforePolicyDialog();
        }else {
            finish();
        }
    }

    @Override
    public void oneClick() {
        Intent intent = new Intent(this, RuleActivity.class);
        // The "privateRule" extra is false for the user agreement and true for the privacy policy,
        // each with its matching asset page as "url".
        intent.putExtra("privateRule", false);
        intent.putExtra("url","file:////android_asset/junyouuserRule.html");
        startActivity(intent);
    }

    @Override
    public void twoClick() {
        Intent intent = new Intent(this, RuleActivity.class);
        intent.putExtra("privateRule", true);
        intent.putExtra("url","file:////android_asset/junyouprivateRule.html");
        startActivity(intent);
    }

    /**
     * Finishing right after the start removes this activity from the back stack, so backing out of
     * the game does not return to the agreement.
     */
    private void initView(){
        startActivity(new Intent(this,SplashActivity.class));
        finish();
    }

    private void showBeforePolicyDialog(){
        list = new ArrayList<>();

        initView();
    }

    private void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void policyCancelClick(int cancelPosition) {
        showToast("必要的授权权限被禁止，无法正常使用");
    }
}
