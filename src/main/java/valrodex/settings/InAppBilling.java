/*
 * Shows the premium purchase screen. onCreate creates a BillingProcessor with this activity as its
 * handler, sizes the header and logs an analytics select-content event. When the library reports
 * that it is ready, onBillingInitialized shows the price, wires up the buy button and writes the
 * purchased flag to shared preferences. onProductPurchased records the purchase and resizes ad
 * containers held by other screens. Activity results go to the processor first, and the processor
 * is released in onDestroy.
 */
package valrodex.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.apps.AppDrawerFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.login.SlidingPhoneFragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InAppBilling extends Activity implements BillingProcessor.IBillingHandler {
    TextView priceText;
    Button purchaseButton;
    RelativeLayout headerLayout;
    BillingProcessor billingProcessor;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor returns true when the result belongs to its purchase flow. Only other
        // results fall through to the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing2);
        billingProcessor=new BillingProcessor(this,"YOUR_BASE64_ENCODED_PUBLIC_KEY",this);
        priceText = (TextView) findViewById(R.id.textView76);
        purchaseButton = (Button) findViewById(R.id.button17);
        headerLayout = (RelativeLayout) findViewById(R.id.header_lay);
        // The header is 23% of the screen width tall, for example 248 px at a width of 1080.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenWidth * 23 / 100);
        headerLayout.setLayoutParams(params2);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "inapp");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "In App Billing");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    private FirebaseAnalytics analytics;

    @Override
    public void onDestroy() {
        // Releases the processor only if it was created, since onDestroy can run after an onCreate
        // that failed early.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // commit writes the flag synchronously, so any screen that reads the preferences
        // afterwards sees "YES".
        purchaseButton.setVisibility(View.INVISIBLE);
        MainActivity.prefsEditor.putString(MainActivity.inAppPurchasedKey, "YES");
        MainActivity.prefsEditor.commit();

        Toast.makeText(InAppBilling.this, "Thanks for purchasing X Launcher Pro", Toast.LENGTH_SHORT).show();

        // Depending on MainActivity.billingProcessor.isPurchased for the premium key, the ad containers are
        // set to 1% or 10% of the screen height, e.g. 19 or 192 px at 1920.
        if (MainActivity.billingProcessor != null) {
            if (MainActivity.billingProcessor.isPurchased(MainActivity.premiumContentKey)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight * 1 / 100);
                SlidingPhoneFragment.nativeAdContainer.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight * 1 / 100);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                AppDrawerFragment.adContainer.setLayoutParams(params2);

            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight * 10 / 100);
                SlidingPhoneFragment.nativeAdContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
        // The price and the button listener are set only when one-time purchases are supported.
        // Otherwise the button gets no click handler here. The price line is the currency field
        // followed by the price text.
        if (billingProcessor.isOneTimePurchaseSupported()) {
            String productName = billingProcessor.getPurchaseListingDetails(MainActivity.premiumContentKey).title;
            String productDescription = billingProcessor.getPurchaseListingDetails(MainActivity.premiumContentKey).description;
            String priceText = billingProcessor.getPurchaseListingDetails(MainActivity.premiumContentKey).currency;
            String price = billingProcessor.getPurchaseListingDetails(MainActivity.premiumContentKey).priceText;
            this.priceText.setText(priceText + " " + price);
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billingProcessor.purchase(InAppBilling.this, MainActivity.premiumContentKey);
                }
            });
        }
        // The flag is rewritten from the processor's purchase record on every initialization, so
        // it can change back to "NO" as well as to "YES".
        if(billingProcessor.isPurchased(MainActivity.premiumContentKey)){
            MainActivity.prefsEditor.putString(MainActivity.inAppPurchasedKey,"YES");
            MainActivity.prefsEditor.commit();
            purchaseButton.setVisibility(View.GONE);
        }else{
            MainActivity.prefsEditor.putString(MainActivity.inAppPurchasedKey,"NO");
            MainActivity.prefsEditor.commit();
            purchaseButton.setVisibility(View.VISIBLE);
        }
    }


}
