package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lansaren.opensdk.ad.base.R;

/**
 * A modal spinner shown while a purchase or a sign-in is under way.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.loadDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
