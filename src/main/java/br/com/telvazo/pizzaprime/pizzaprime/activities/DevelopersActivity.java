/*
 * Shows the developer credits screen. A long press on the mobile image opens a DevelopersDialog,
 * and setOnClick maps each of three view ids to an external profile page that openUrl opens.
 * onResume reports the screen name to analytics before the base class resumes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.DevelopersDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;

public class DevelopersActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developers);

        setActionsBar("Desenvolvimento");

        ImageView mMobileImageView = (ImageView) findViewById(R.id.mobile_imageview);
        // Returning false marks the long press as not handled, so a click handler on the same view
        // may also run on release.
        mMobileImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DevelopersDialog mDevelopersDialog = new DevelopersDialog(getActivity());
                mDevelopersDialog.show();
                return false;
            }
        });
    }

    /**
     * The single View parameter fits a layout onClick handler; ids other than the three listed
     * fall through and do nothing.
     */
    public void setOnClick(View view){
        switch (view.getId()){
            case R.id.developers_twitter:
                openUrl("https://twitter.example/sample-studio");
                break;
            case R.id.developers_insta:
                openUrl("https://instagram.example/sample-studio/");
                break;
            case R.id.developers_face:
                openUrl("https://facebook.example/sample-studio/?fref=tsgoo");
                break;
        }

    }

    @Override
    protected void onResume() {
        setTileAnalytics("Desenvolvedores");
        super.onResume();
    }

    /**
     * ACTION_VIEW with a web Uri lets the system choose a browser or a matching app; if no
     * activity can handle it, startActivity throws ActivityNotFoundException, which nothing
     * catches here.
     */
    public void openUrl(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
