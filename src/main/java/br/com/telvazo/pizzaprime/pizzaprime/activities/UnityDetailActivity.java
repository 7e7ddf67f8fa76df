/*
 * Shows one store's details, received as a Serializable extra under "unity_details", and offers
 * dial, route and rating actions. onCreate reads the extra, binds the views through findView and
 * attaches the click listeners. It then fills in the name and address with setInfo. The store
 * object is kept in a field, so the click handlers and createRoute read it at tap time.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.UnityResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.ChangeWordColor;

import com.bumptech.glide.Glide;

public class UnityDetailActivity extends BaseActivity {

    UnityResponse.UnityModel mStoreDetails;
    TextView nameTextView;
    TextView addressTextView;
    TextView openHoursTextView;
    Button phoneButton;
    ImageView unityImageView;
    Button routeButton;
    private Button mRatingButton;
    ChangeWordColor mChangeColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unity_detail);
        // This depends on the caller having put a UnityModel under this key: getSerializableExtra
        // returns null if the key is missing, and the later calls on the object would then throw.
        mStoreDetails = (UnityResponse.UnityModel) getIntent().getSerializableExtra("unity_details");
        // Views must be bound before the listeners and setInfo use them.
        findView();

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer without placing the call; the "tel:" number is
                // attached only when the store has one.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                if (mStoreDetails.getPhone() != null) {
                    intent.setData(Uri.parse("tel:" + mStoreDetails.getPhone()));
                }
                startActivity(intent);
            }
        });

        // Glide loads the image asynchronously and only when a picture is given; otherwise the
        // view keeps its layout default.
        if (mStoreDetails.getPicture() != null) {
            Glide.with(this).load(mStoreDetails.getPicture()).into(unityImageView);
        }

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRoute();
            }
        });

        mRatingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RatingUnitActivity.class);
                // The rating screen receives only the store's id under "EXTRA_STORE_ID", not the
                // whole object.
                intent.putExtra("EXTRA_STORE_ID", mStoreDetails.getId());
                startActivity(intent);
            }
        });

        mChangeColor = new ChangeWordColor(getApplicationContext());
        setActionsBar("Detalhes Unidade");
        setInfo(mStoreDetails);

    }

    public void findView() {
        nameTextView = (TextView) findViewById(R.id.unity_detail_unity_name_text);
        addressTextView = (TextView) findViewById(R.id.unity_detail_unity_address_text);
        openHoursTextView = (TextView) findViewById(R.id.unity_detail_unity_open_hours_text);
        phoneButton = (Button) findViewById(R.id.unity_detail_unity_call_button);
        unityImageView = (ImageView) findViewById(R.id.unity_detail_unity_image_view);
        routeButton = (Button) findViewById(R.id.unity_detail_unity_route_button);
        mRatingButton = (Button) findViewById(R.id.unity_detail_unity_rating_button);
    }

    public void createRoute() {
        // A geo URI with 0,0 coordinates and a q parameter asks the map app to search for the
        // address text rather than show a fixed point.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(mStoreDetails.getAddress()));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);
    }

    public void setInfo(UnityResponse.UnityModel details) {
        // Null fields are skipped, which leaves the layout's text in place.
        if (details.getName() != null) {
            nameTextView.setText(details.getName());
        }
        if (details.getAddress() != null) {
            addressTextView.setText(details.getAddress());
        }
    }

    @Override
    protected void onResume() {
        setTileAnalytics("Detalhes da Unidade");
        super.onResume();
    }
}
