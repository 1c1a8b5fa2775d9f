/*
 * Shows app widgets as a draggable vertical list of cards and stores their order and heights as a
 * string list. To add a widget, addWidget allocates an id and opens the system picker. If the
 * provider has a configure activity, that runs next, and then saveAndAddWidget stores and shows
 * the widget. onActivityResult sends each result to the right step and releases the id on cancel.
 * Each entry reads "id-height", and its index equals the card's position in widgetLayout and its
 * inner container's id. Swaps, removals and resizes rewrite the list and save it at once. The
 * static host is created in onCreateView, which must run before onStart starts listening.
 */
package valrodex.widget;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import valrodex.ilauncher7new.CustomScrollView;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;
import valrodex.settings.InAppBilling;

import com.prompt.dialog.PromptDialog;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;

public class WidgetListFragment extends Fragment {
    /**
     * Host id passed to WidgetHost; every widget id allocated or deleted here belongs to this
     * host.
     */
    public static int hostId = 1001;
    /**
     * The two request codes let onActivityResult tell a finished configure activity from a
     * finished picker.
     */
    public static int REQUEST_CREATE_APPWIDGET = 1002;
    public static int REQUEST_PICK_APPWIDGET = 1003;
    DragLinearLayout widgetLayout;
    Drawable addIcon, lockClosedIcon, lockOpenIcon;
    CustomScrollView scrollView;
    ImageView lockButton;
    /**
     * These are static and replaced on every onCreateView, so they hold the manager, host and
     * layout of the most recently created view.
     */
    public static AppWidgetManager appWidgetManager;
    public static WidgetHost widgetHost;
    /**
     * Stored widgets in display order, each entry "appWidgetId-heightInPixels", e.g. "42-540".
     * Index i belongs to the card at position i in widgetLayout and to the container whose id is
     * i.
     */
    public ArrayList<String> widgetEntries = new ArrayList<String>();
    /**
     * The id addWidget() allocated last, released when the picker or configure step is cancelled.
     */
    int pendingWidgetId = -1;
    PrefsHelper widgetStore;
    public static RelativeLayout mainLayout;

    /**
     * Runs after the picker succeeds. If the chosen provider names a configure activity, it is
     * launched with the same id, and its result returns under REQUEST_CREATE_APPWIDGET to be saved
     * there. Otherwise the widget is saved and shown at once.
     */
    private void configureOrAddWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo.configure != null) {
            Intent configureIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configureIntent.setComponent(appWidgetInfo.configure);
            configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(configureIntent, REQUEST_CREATE_APPWIDGET);
        } else {
            saveAndAddWidget(data);
        }
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View widgetLayButton, widgetLay;

        widgetLay = inflater.inflate(valrodex.ilauncher7new.R.layout.widget_layout, container, false);
        widgetLayButton = widgetLay.findViewById(valrodex.ilauncher7new.R.id.button7);
        // The add icon and both lock icons share one grey tint.
        addIcon = new IconDrawable(getActivity(), TypiconsIcons.typcn_plus).color(Color.parseColor("#969696"));
        lockClosedIcon = new IconDrawable(getActivity(), TypiconsIcons.typcn_lock_closed).color(Color.parseColor("#969696"));
        lockOpenIcon = new IconDrawable(getActivity(), TypiconsIcons.typcn_lock_open).color(Color.parseColor("#969696"));
        mainLayout = (RelativeLayout) widgetLay.findViewById(valrodex.ilauncher7new.R.id.mainLayout);
        // Top padding is 2% of screen height with integer division, e.g. 1920 * 2 / 100 = 38 px.
        mainLayout.setPadding(0, ((MainActivity.screenHeight * 2) / 100), 0, 0);
        appWidgetManager = AppWidgetManager.getInstance(getActivity());
        // A new host is made for each view; onStart calls startListening on it, so this must run
        // first.
        widgetHost = new WidgetHost(getActivity(), hostId);

        widgetLayout = (DragLinearLayout) widgetLay.findViewById(valrodex.ilauncher7new.R.id.widget_lay_main);
        ((ImageView) widgetLayButton).setImageDrawable(addIcon);
        ((ImageView) widgetLayButton).setPadding(10, 10, 10, 10);
        widgetLayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the list already has exactly two children, another widget is added only if
                // the purchase state reads "YES" in any case; otherwise the upgrade prompt opens.
                // With any other count the widget is added directly.
                if (widgetLayout.getChildCount() == 2) {

                    if (MainActivity.getPurchaseState().equalsIgnoreCase("YES")) {
                        addWidget();
                    } else {
                        showAddMoreDialog();
                    }

                } else {
                    addWidget();
                }
            }
        });
        scrollView = (CustomScrollView) widgetLay.findViewById(valrodex.ilauncher7new.R.id.main_scroll);

        widgetStore = new PrefsHelper(getActivity());
        // Emptied first, since a view made again for the same fragment starts from the stored list.
        widgetEntries.clear();
        widgetEntries.addAll(widgetStore.getStringList(""));


        lockButton = (ImageView) widgetLay.findViewById(valrodex.ilauncher7new.R.id.button10);
        lockButton.setImageDrawable(lockOpenIcon);
        lockButton.setPadding(10, 10, 10, 10);
        lockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Toggles list scrolling and shows the closed lock while scrolling is off and the
                // open lock while it is on.
                if (scrollView.isEnableScrolling()) {
                    scrollView.setEnableScrolling(false);
                    lockButton.setImageDrawable(lockClosedIcon);

                } else {
                    scrollView.setEnableScrolling(true);
                    lockButton.setImageDrawable(lockOpenIcon);
                }
            }
        });

        // Rebuilds one card per stored entry in order, so card positions and container ids line up
        // with list indices. The entry "42-540" splits on "-" into widget id 42 and height 540 px.
        for (int i = 0; i < widgetEntries.size(); i++) {

            String entry = widgetEntries.get(i);
            String[] values = entry.split("-");

            int widgetId = Integer.parseInt(values[0]);
            int height = Integer.parseInt(values[1]);

            addWidgetView(widgetId, height);

        }

        updateMainLayoutVisibility();

        return widgetLay;
    }

    void updateMainLayoutVisibility() {
        // The page shows only when the stored value equals "ON", ignoring case. A missing key
        // reads as "" and hides the page.
        String showString = MainActivity.prefs.getString(MainActivity.widgetPageShowKey, "");

        if (showString.equalsIgnoreCase("ON")) {
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.GONE);

        }
    }

    void addWidget() {
        // A fresh id is allocated before picking so the picker can bind the chosen provider to it.
        // Keeping it in pendingWidgetId lets a cancel that returns no Intent still release it.
        int appWidgetId = widgetHost.allocateAppWidgetId();
        pendingWidgetId = appWidgetId;
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        addCustomExtras(pickIntent);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }
   
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check if the result was from our widget list activity

		if (resultCode == RESULT_OK) {
			// A successful pick goes through configureOrAddWidget, while a successful configure
			// step goes straight to saving.
			if (requestCode == REQUEST_PICK_APPWIDGET) {
				configureOrAddWidget(data);
			} else if (requestCode == REQUEST_CREATE_APPWIDGET) {
				saveAndAddWidget(data);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled result may carry no Intent, in which case the id from addWidget is used.
			// The id is then deleted unless it is -1.
			int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : pendingWidgetId;
			if (appWidgetId != -1) {
				widgetHost.deleteAppWidgetId(appWidgetId);
			}
		}
	}

    /**
     * Opens a bottom dialog with a live copy of the widget and sizing controls. Each choice gives
     * the card's host view (preview) and the copy the same full-width height. It also rewrites
     * entry layout.getId() in widgetEntries and saves at once, so closing the dialog needs no
     * extra step.
     */
    public void showResizeDialog(Context context, int x, int y, final AppWidgetHostView preview, final int appWidgetId,
                                 final LinearLayout layout) {
        final Dialog resizeDialog = new Dialog(context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        resizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background and zero dimming leave the blurred image as the only
        // backdrop.
        resizeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        resizeDialog.setContentView(valrodex.ilauncher7new.R.layout.dialog_resize_widget);
        resizeDialog.setCanceledOnTouchOutside(true);
        resizeDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager.LayoutParams windowParams = resizeDialog.getWindow().getAttributes();
        windowParams.dimAmount = 0.0f;
        resizeDialog.getWindow().setAttributes(windowParams);
        resizeDialog.show();
        // The dialog spans the full screen width and wraps its content in height.
        resizeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final Button oneCol = (Button) resizeDialog.findViewById(valrodex.ilauncher7new.R.id.button11);
        final Button twoCol = (Button) resizeDialog.findViewById(valrodex.ilauncher7new.R.id.button12);
        final Button threeCol = (Button) resizeDialog.findViewById(valrodex.ilauncher7new.R.id.button13);
        TextView title = (TextView) resizeDialog.findViewById(R.id.textView25);
        // Picks one of five stored typefaces for the title; any other value keeps the title's
        // default typeface.
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            title.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            title.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            title.setTypeface(MainActivity.typefaceThree);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            title.setTypeface(MainActivity.typefaceFour);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            title.setTypeface(MainActivity.typefaceFive);
        }
        ImageView back = (ImageView) resizeDialog.findViewById(R.id.blurrbackresize);
        // Uses a blurred bitmap from MainActivity's helper as the dialog's background image.
        Bitmap bm = MainActivity.blurredBitmapHelper.getBlurredBitmap(100);
        back.setImageBitmap(bm);

        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        // Creates a second host view for the same widget id, shown inside the dialog as a live
        // copy.
        AppWidgetHostView hostView  =  widgetHost.createView(getActivity(),appWidgetId,appWidgetInfo);
        hostView.setAppWidget(appWidgetId,appWidgetInfo);

        LinearLayout container = (LinearLayout) resizeDialog.findViewById(R.id.widget_resize_dialog_conatainer);
        container.addView(hostView);
        
        Button ok = (Button) resizeDialog.findViewById(valrodex.ilauncher7new.R.id.button3);
        oneCol.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sets a quarter-width height, e.g. 1080 / 4 = 270 px, stored as "id-270".
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.screenWidth, (MainActivity.screenWidth / 4));
                String newHeightValue = appWidgetId + "-" + (MainActivity.screenWidth / 4);
                preview.setLayoutParams(params);
                hostView.setLayoutParams(params);
                widgetEntries.set(layout.getId(), newHeightValue);
                widgetStore.putStringList("", widgetEntries);
            }
        });

        twoCol.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sets a half-width height, e.g. 540 px on a 1080 px screen, the same height a new
                // widget starts with.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.screenWidth, (MainActivity.screenWidth / 2));
                String newHeightValue = appWidgetId + "-" + (MainActivity.screenWidth / 2);
                preview.setLayoutParams(params);
                hostView.setLayoutParams(params);
                widgetEntries.set(layout.getId(), newHeightValue);
                widgetStore.putStringList("", widgetEntries);

            }
        });

        threeCol.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sets a square size: the height equals the screen width, e.g. 1080 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.screenWidth, (MainActivity.screenWidth));
                String newHeightValue = appWidgetId + "-" + (MainActivity.screenWidth);
                preview.setLayoutParams(params);
                hostView.setLayoutParams(params);
                widgetEntries.set(layout.getId(), newHeightValue);
                widgetStore.putStringList("", widgetEntries);
            }
        });

        SeekBar sb = (SeekBar) resizeDialog.findViewById(R.id.seekBar2);
        // The bar runs from 0 to screen width and starts at the card's current laid-out height.
        sb.setMax(MainActivity.screenWidth);
        sb.setProgress(preview.getHeight());
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // Every drag step applies and saves the height, e.g. progress 400 stores "id-400";
                // progress 0 gives a zero-height widget.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.screenWidth, progress);
                preview.setLayoutParams(params);
                hostView.setLayoutParams(params);

                String newHeightValue = appWidgetId + "-" + progress;
                widgetEntries.set(layout.getId(), newHeightValue);
                widgetStore.putStringList("", widgetEntries);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resizeDialog.dismiss();
                resizeDialog.dismiss();
            }
        });
    }

    /**
     * Offers remove or resize for one card. layout is the card's container, and its id is the
     * card's index in the list and in widgetEntries.
     */
    public void showWidgetOptions(final Context context, int x, int y, final LinearLayout layout, final int appWidgetId, final AppWidgetHostView hostView) {
        final PromptDialog menu = new PromptDialog(getActivity());
        menu.setTitle(getString(R.string.widget_settings));
        menu.setNegativeButtonText(getString(valrodex.ilauncher7new.R.string.remove));
        menu.setPositiveButtonText(getString(R.string.resize_widget_str));
        menu.setCancelable(false);
        menu.setNegativeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Removes the card and the entry at the same index, saves the shorter list, and
                // releases the widget id with the host.
                widgetLayout.removeView(widgetLayout.getChildAt(layout.getId()));
                widgetEntries.remove(layout.getId());
                widgetStore.putStringList("", widgetEntries);
                widgetHost.deleteAppWidgetId(appWidgetId);

				// Then clears and rebuilds every card from the list so container ids are
				// renumbered from 0. For example, removing index 1 of three cards leaves two cards
				// with ids 0 and 1.
				widgetLayout.removeAllViews();


				for (int i = 0; i < widgetStore.getStringList("").size(); i++) {

					String entry = widgetEntries.get(i);
					String[] values = entry.split("-");

					int widgetId = Integer.parseInt(values[0]);
					int height = Integer.parseInt(values[1]);

					addWidgetView(widgetId, height);

				}

                menu.dismiss();
            }
        });
        menu.setPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card's own host view becomes the preview, so resizing changes the card in
                // the list directly.
                showResizeDialog(context, x, y, hostView, appWidgetId, layout);
                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * Upgrade prompt that cannot be cancelled: "later" only closes it, and "yes" closes it and
     * opens the InAppBilling activity.
     */
    void showAddMoreDialog(){
        final PromptDialog menu = new PromptDialog(getActivity());
        menu.setTitle(getString(R.string.add_more_widget));
        menu.setMessage(getString(R.string.try_pro));
        menu.setNegativeButtonText(getString(valrodex.ilauncher7new.R.string.later_widget));
        menu.setPositiveButtonText(getString(R.string.yes));
        menu.setCancelable(false);
        menu.setNegativeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        menu.setPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                startActivity(new Intent(getActivity(), InAppBilling.class));
            }
        });
        menu.show();
    }

    /**
     * Builds one card: a CardView holding a vertical container with an options bar (label, drag
     * handle, menu button) above the widget. The card is appended at the end of widgetLayout with
     * the given height in pixels.
     */
    void addWidgetView(int appWidgetId, int height) {
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        final AppWidgetHostView hostView = widgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        // The child count before adding equals the index the new card will take.
        hostView.setId(widgetLayout.getChildCount());
        // Its container takes the same id, so only the container's state is saved under it.
        hostView.setSaveFromParentEnabled(false);

        LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

        // Sets a margin of 1% of screen height on every side, e.g. 19 px on a 1920 px screen.
        parentLp.setMargins(MainActivity.screenHeight * 1 / 100, MainActivity.screenHeight * 1 / 100, MainActivity.screenHeight * 1 / 100, MainActivity.screenHeight * 1 / 100);
        
        CardView parent = new CardView(getActivity());
        parent.setBackgroundColor(Color.parseColor("#20fbfbfb"));
        parent.setLayoutParams(parentLp);
        final LinearLayout container = new LinearLayout(getActivity());
        container.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, 0, 0, 20);
        container.setLayoutParams(containerParams);
        // This id is replaced further down by the card's index.
        container.setId(appWidgetId);
        container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout optionsLay = new RelativeLayout(getActivity());
		// The options bar is a tenth of screen width tall, e.g. 108 px on a 1080 px screen.
		LinearLayout.LayoutParams optionsLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 10);
        optionsLay.setGravity(RelativeLayout.CENTER_VERTICAL);
        optionsLay.setLayoutParams(optionsLp);
        optionsLay.setPadding(MainActivity.screenWidth/80, 0, 0, MainActivity.screenWidth/80);

        TextView widgetLabel = new TextView(getActivity());
        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelLp.addRule(RelativeLayout.CENTER_VERTICAL);
        try {
            widgetLabel.setText("");
        } catch (Exception e) {
        }


        widgetLabel.setLayoutParams(labelLp);
        widgetLabel.setTextColor(Color.BLACK);
        widgetLabel.setTypeface(Typeface.MONOSPACE);

        final ImageView drag = new ImageView(getActivity());
        // The drag handle is a third of screen width wide, e.g. 360 px, and is centred in the bar.
        RelativeLayout.LayoutParams dragLp = new RelativeLayout.LayoutParams(MainActivity.screenWidth/3,LayoutParams.MATCH_PARENT);
		drag.setImageResource(R.drawable.ui_drag_icon);
        drag.setLayoutParams(dragLp);
        dragLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        final ImageView menuOptions = new ImageView(getActivity());
        // The menu button is a square of screenWidth / 13, e.g. 83 px, on the right edge.
        RelativeLayout.LayoutParams menuOptionsLp = new RelativeLayout.LayoutParams(MainActivity.screenWidth/13,MainActivity.screenWidth/13);
        menuOptionsLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuOptionsLp.addRule(RelativeLayout.CENTER_VERTICAL);
        menuOptions.setImageResource(R.drawable.widget_option);
        menuOptions.setLayoutParams(menuOptionsLp);



        optionsLay.addView(widgetLabel);
        optionsLay.addView(drag);
        optionsLay.addView(menuOptions);


        container.addView(optionsLay);

        container.addView(hostView);
        parent.addView(container);
        widgetLayout.addView(parent);
        // The widget area is full screen width by the requested height.
        hostView.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth, height));

        for (int i = 0; i < widgetLayout.getChildCount(); i++) {
            View v = widgetLayout.getChildAt(i);
            widgetLayout.setViewDraggable(v, drag);

        }
        // On a drag swap, exchanges the two entries and saves them. It then gives each card's
        // container (child 0 of the CardView) the other position, so container ids keep matching
        // list indices.
        widgetLayout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {

            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                try {
                    String firstString = widgetEntries.get(firstPosition);
                    String secondString = widgetEntries.get(secondPosition);

                    widgetEntries.set(secondPosition, firstString);
                    widgetEntries.set(firstPosition, secondString);
                    widgetStore.putStringList("", widgetEntries);

                    ((ViewGroup) firstView).getChildAt(0).setId(secondPosition);
                    ((ViewGroup) secondView).getChildAt(0).setId(firstPosition);

                } catch (Exception e) {

                }
            }

        });

        // The new card is the last child, so its container id becomes count - 1, the index of its
        // entry in widgetEntries.
        container.setId(widgetLayout.getChildCount()-1);
        menuOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is read at click time, so it reflects any swaps and rebuilds made
                // since the card was created.
                View card = widgetLayout.getChildAt(container.getId());

                int x = (int) card.getX();
                int y = (int) card.getY();

                showWidgetOptions(getActivity(),x,y,container,hostView.getAppWidgetId(),hostView);
            }
        });

    }

    /**
     * Empty custom lists tell the picker there are no extra entries to show beside the installed
     * providers.
     */
    void addCustomExtras(Intent intent) {
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
        intent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
        intent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }

    /**
     * Takes the picker or configure result. A new widget starts at half the screen width in
     * height, e.g. "42-540" on a 1080 px screen. The entry is appended before the view is built,
     * so the new card's index matches the last entry.
     */
    public void saveAndAddWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        widgetEntries.add(appWidgetId + "-" + (MainActivity.screenWidth / 2));
        widgetStore.putStringList("", widgetEntries);
        addWidgetView(appWidgetId, MainActivity.screenWidth / 2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host receives widget updates only between startListening and stopListening, which
        // here means while the fragment is started.
        widgetHost.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        widgetHost.stopListening();
    }
}
