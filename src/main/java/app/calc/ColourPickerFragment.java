/*
 * Shows seven colour themes, each with a tick image that marks it as locked, unlocked or currently
 * selected, and sells the locked themes as in-app products. onCreateView resets the unlocked
 * flags, inflates the layout, and creates and connects the billing client. The setup listener then
 * fills skuDetailsList and the price fields from a details query and asks for owned purchases,
 * which set the flags. Tapping an unlocked theme stores its name through PreferenceHelper and
 * relaunches the app. Tapping a locked theme opens a dialog whose purchase button launches the
 * billing flow, and g0 handles the purchase result. Billing callbacks write the flags as plain
 * fields, tick images are redrawn through refreshUi so the drawing happens on the main thread, and
 * onDestroy tears the client down.
 */
package app.calc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import collections.immutable.ImmutableArrayList;
import collections.immutable.ImmutableList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dranetor.apps.speeddistancetimecalculator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * The fragment is its own click and touch listener for every option text and tick image. It is
 * handed to the c1.c_2 constructor as its c1.h_2 argument, and its purchase-result handling lives
 * in g0. The flags, prices and details list are shared instance state: billing callbacks write
 * them, and updateTickImages, onClick and the dialog read them.
 */
public class ColourPickerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, c1.h_2 {

    // Billing-related variables
    public ArrayList ownedSkus = new ArrayList<>();
    /**
     * Created in onCreateView and null before then; onDestroy checks for null before tearing it
     * down. Every query and launch in this class goes through this one instance.
     */
    public c1.c_2 billingClient;
    /**
     * Replaced as a whole by the details callback and empty until that callback has run. While it
     * is empty, the dialog's purchase button shows no_skus_error and closes the screen instead of
     * launching a flow.
     */
    public List<SkuDetails> skuDetailsList = new ArrayList<>();
    // Purchase acknowledgement listener
    public ColourPurchaseListener purchaseListener = new ColourPurchaseListener();

    // Variables to hold purchase state
    public static final int DEFAULT_FLAG = 0;
    /**
     * onCreateView sets this flag to true and the other flags to false. Outside onCreateView,
     * flags are only ever set to true, so a theme that is unlocked once stays unlocked until the
     * view is created again.
     */
    public boolean orangeGreyUnlocked;
    public boolean blueUnlocked;
    public boolean yellowBlackUnlocked;
    public boolean pinkBlueUnlocked;
    public boolean coralWhiteUnlocked;
    public boolean darkTurquoiseUnlocked;
    public boolean greenWhiteUnlocked;
    /**
     * Set only by the all_themes_unlocked product, which also sets all seven single flags. The
     * per-theme checks in onClick therefore never need to read this field.
     */
    public boolean allThemesUnlocked;

    // Product details
    public String orangeGreyPrice;
    /**
     * Each price is the price text copied from the matching SkuDetails. It stays null until the
     * details query returns, and the dialog body is formatted with whatever value is held when the
     * dialog opens.
     */
    public String bluePrice;
    public String yellowBlackPrice;
    public String pinkBluePrice;
    public String coralWhitePrice;
    public String darkTurquoisePrice;
    public String greenWhitePrice;
    public String allThemesPrice;

    // Lifecycle-related variables
    public View rootView;

    // View-related variables
    public TextView orangeGreyOption;
    /**
     * Found in onCreateView. For each theme, the option text and its tick image map to the same
     * case in onClick, so tapping either one has the same effect.
     */
    public TextView blueOption;
    public TextView yellowBlackOption;
    public TextView pinkBlueOption;
    public TextView coralWhiteOption;
    public TextView darkTurquoiseOption;
    public TextView greenWhiteOption;
    /**
     * updateTickImages gives each tick one of three drawables: a padlock when the theme is locked,
     * an outline check box when it is unlocked, and a filled check box for the theme name held by
     * PreferenceHelper.
     */
    public ImageView orangeGreyTick;
    public ImageView blueTick;
    public ImageView yellowBlackTick;
    public ImageView pinkBlueTick;
    public ImageView coralWhiteTick;
    public ImageView darkTurquoiseTick;
    public ImageView greenWhiteTick;
    /**
     * Its listener offers the all_themes_unlocked product only while at least one theme is still
     * locked.
     */
    public Button unlockAllButton;

    /**
     * Runs on every resume, including when the host comes back after the billing activity closes.
     * Owned purchases are therefore re-read, and a purchase completed elsewhere still unlocks its
     * theme.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Needed to refresh the UI once the activity resumes
        queryOwnedPurchases();
        // Draws the ticks from the flags already held while the query is in flight; the query's
        // listener redraws again for each completed purchase it finds.
        refreshUi();
    }

    /**
     * Asks the billing client for owned inapp purchases and sets the matching flags. No flag is
     * ever cleared here, so a product that is no longer returned stays unlocked until onCreateView
     * resets the flags. The listener is called in one of two ways: through the submitted tasks, or
     * directly at the end of this method with an empty list.
     */
    public void queryOwnedPurchases() {

        c1.c_2 client = billingClient;
        // Handles each purchase the same way g0 does, but only sets flags and redraws. It never
        // writes the theme preference or restarts the app, so re-reading owned purchases on resume
        // cannot change the current theme.
        c1.g_2 purchasesResponseListener = new c1.g_2() {

            public void a(c1.f_2 billingResult, List<Purchase> purchases) {
                int responseCode = billingResult.a;
                // Only code 0 with a non-null list is processed. Any other result changes nothing,
                // and the direct calls at the end of the method pass an empty list, so they change
                // nothing whatever their code.
                if (responseCode == 0 && purchases != null) {

                    // Update instance variables as per queried purchases
                    for (Purchase purchase : purchases) {

                        // Make sure the product is bought and not still pending purchase
                        int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                        // Worked through: a purchaseState of 4 gives state 2, and the purchase is
                        // skipped. Any other value, or a missing key that defaults to 1, gives
                        // state 1 and counts as completed.
                        boolean purchaseCompleted = state == 1;

                        if (purchaseCompleted) {

                            // Acknowledge purchase if necessary
                            boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                            // A missing acknowledged key reads as true, so only purchases that
                            // explicitly carry false are acknowledged.
                            if (!acknowledged) {
                                new c1.a_2.a_3();
                                JSONObject json = purchase.c;
                                // Takes the token key first and falls back to purchaseToken when
                                // token is absent.
                                String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                c1.a_2 acknowledgeParams = new c1.a_2();
                                acknowledgeParams.a = purchaseToken;
                                // The result goes to purchaseListener and nothing waits for it, so
                                // the flag below is set whether or not the acknowledgement
                                // succeeds.
                                billingClient.m(acknowledgeParams, purchaseListener);
                            }

                            // Update instance variable
                            String sku = (String) purchase.a().get(0);
                            // Only the first product id of each purchase is read. An id outside
                            // the eight known ones matches no case and leaves every flag as it
                            // was.
                            switch (sku) {
                                case "orange_grey_unlocked":
                                    orangeGreyUnlocked = true;
                                    break;
                                case "blue_unlocked":
                                    blueUnlocked = true;
                                    break;
                                case "yellow_black_unlocked":
                                    yellowBlackUnlocked = true;
                                    break;
                                case "pink_blue_unlocked":
                                    pinkBlueUnlocked = true;
                                    break;
                                case "coral_white_unlocked":
                                    coralWhiteUnlocked = true;
                                    break;
                                case "dark_turquoise_unlocked":
                                    darkTurquoiseUnlocked = true;
                                    break;
                                case "green_white_unlocked":
                                    greenWhiteUnlocked = true;
                                    break;
                                // The bundle sets allThemesUnlocked together with all seven single
                                // flags, so every single-theme check sees the bundle as unlocking
                                // its theme.
                                case "all_themes_unlocked":
                                    allThemesUnlocked = true;
                                    orangeGreyUnlocked = true;
                                    blueUnlocked = true;
                                    yellowBlackUnlocked = true;
                                    pinkBlueUnlocked = true;
                                    coralWhiteUnlocked = true;
                                    darkTurquoiseUnlocked = true;
                                    greenWhiteUnlocked = true;
                                    break;
                            }

                            // Update UI
                            refreshUi();
                        }
                    }
                }
            }
        };

        // Start the query asynchronously
        c1.f_2 result;
        // When client.n() is false, no query is made and the listener is called at once with
        // c1.t_2.j and ImmutableArrayList.EMPTY.
        if (!client.n()) {
            result = c1.t_2.j;
        } else if (TextUtils.isEmpty("inapp")) {
            d1.i_2.f("BillingClient", "Please provide a valid product type.");
            result = c1.t_2.e;
        } else {
            // Submits a c1.o_2 task with a 30000 ms limit and a c1.j_2 built with 1, and passes
            // the listener into both. A non-null return makes this method return at once and
            // leaves the listener with those tasks.
            if (client.q(new c1.o_2(client, "inapp", purchasesResponseListener), 30000L,
                    new c1.j_2(1, purchasesResponseListener), client.o()) != null) {
                return;
            }
            // A null from q means the task was not submitted; the result of p() is then handed to
            // the listener below.
            result = client.p();
        }
        // Every path that reaches this call reports an empty list, so the listener loop body never
        // runs and no flag or tick changes.
        purchasesResponseListener.a(result, ImmutableArrayList.EMPTY);
    }

    /**
     * Receives a billing result and purchase list. With code 0 and a list, each completed purchase
     * is acknowledged if needed and its flag is set; a single-theme purchase also selects that
     * theme and relaunches the app. Any other combination shows a toast, and that includes code 0
     * with a null list, which reaches the default message. Code 7 shows the already-owned text,
     * code 1 shows the cancelled text, and anything else shows the unknown-error text followed by
     * the result's b text.
     */
    public void g0(c1.f_2 billingResult, List<Purchase> purchases) {

        // Make sure response code is OK and there are purchases to handle
        if (billingResult.a == 0 && purchases != null) {

            // Update instance variables as per queried purchases
            for (Purchase purchase : purchases) {

                // Make sure the product is bought and not still pending purchase
                int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                // Same rule as in the query listener: only a purchaseState of 4 is skipped, and a
                // missing state counts as completed.
                boolean purchaseCompleted = state == 1;

                if (purchaseCompleted) {

                    // Acknowledge purchase if necessary
                    boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                    // As in the query listener, only an explicit acknowledged value of false
                    // triggers acknowledgement; the result goes to purchaseListener without
                    // waiting.
                    if (!acknowledged) {
                        new c1.a_2.a_3();
                        JSONObject json = purchase.c;
                        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        c1.a_2 acknowledgeParams = new c1.a_2();
                        acknowledgeParams.a = purchaseToken;
                        billingClient.m(acknowledgeParams, purchaseListener);
                    }

                    // Update instance variable
                    String sku = (String) purchase.a().get(0);
                    // Only the first product id is read, and an unknown id changes no flag and
                    // does not restart the app.
                    switch (sku) {
                        case "orange_grey_unlocked":
                            orangeGreyUnlocked = true;
                            // If g0 runs on the main thread, refreshUi redraws at once, before
                            // setThemeColour runs, so that redraw still marks the previously
                            // stored theme. If it runs elsewhere, the redraw is posted and runs
                            // later.
                            refreshUi();
                            PreferenceHelper.setThemeColour(requireActivity(), "OrangeGrey");
                            // The theme name is written before restartApp, so the relaunched
                            // activity starts after the preference has already changed.
                            restartApp();
                            break;
                        case "blue_unlocked":
                            blueUnlocked = true;
                            refreshUi();
                            PreferenceHelper.setThemeColour(requireActivity(), "Blue");
                            restartApp();
                            break;
                        case "yellow_black_unlocked":
                            yellowBlackUnlocked = true;
                            refreshUi();
                            PreferenceHelper.setThemeColour(requireActivity(), "YellowBlack");
                            restartApp();
                            break;
                        case "pink_blue_unlocked":
                            pinkBlueUnlocked = true;
                            refreshUi();
                            PreferenceHelper.setThemeColour(requireActivity(), "PinkBlue");
                            restartApp();
                            break;
                        case "coral_white_unlocked":
                            coralWhiteUnlocked = true;
                            refreshUi();
                            PreferenceHelper.setThemeColour(requireActivity(), "CoralWhite");
                            restartApp();
                            break;
                        case "dark_turquoise_unlocked":
                            darkTurquoiseUnlocked = true;
                            refreshUi();
                            PreferenceHelper.setThemeColour(requireActivity(), "DarkTurquoise");
                            restartApp();
                            break;
                        case "green_white_unlocked":
                            greenWhiteUnlocked = true;
                            refreshUi();
                            PreferenceHelper.setThemeColour(requireActivity(), "GreenWhite");
                            restartApp();
                            break;
                        // Unlike the single-theme cases, the bundle neither changes the stored
                        // theme nor relaunches the app; it only unlocks everything and redraws.
                        case "all_themes_unlocked":
                            allThemesUnlocked = true;
                            orangeGreyUnlocked = true;
                            blueUnlocked = true;
                            yellowBlackUnlocked = true;
                            pinkBlueUnlocked = true;
                            coralWhiteUnlocked = true;
                            darkTurquoiseUnlocked = true;
                            greenWhiteUnlocked = true;
                            refreshUi();
                            break;
                    }
                }
            }
        } else switch (billingResult.a) {
            case 7:
                Toast.makeText(getActivity(), getString(R.string.purchase_already_owned), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getActivity(), getString(R.string.purchase_error_cancelled), Toast.LENGTH_SHORT).show();
                break;
            default:
                // The b text is appended directly after the unknown-error string with no
                // separator, and this toast uses the long duration.
                Toast.makeText(getActivity(), getString(R.string.purchase_error_unknown) + billingResult.b, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decides on the thread by comparing the current thread's name with "main". On any other
     * thread it posts a DeferredCallback built with this fragment to the main looper, so billing
     * callbacks never call updateTickImages on their own thread.
     */
    public void refreshUi() {
        String threadName = Thread.currentThread().getName();

        if (!threadName.equals("main")) {
            new Handler(Looper.getMainLooper()).post(new DeferredCallback(this));
        } else updateTickImages();
    }

    /**
     * The work happens in a fixed order: reset the product id list and flags, inflate colour_list
     * and find the views, create the client, run the connect block, then wire the listeners and
     * set the action bar title. The connect block calls billingSetupListener directly when the
     * client is already connected, already connecting, closed or unable to bind. After a
     * successful bind it leaves the listener with c1.s_2 instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fill the list of SKUs to query
        ownedSkus.add("orange_grey_unlocked");
        // ownedSkus is appended to and never cleared, so a second onCreateView on the same
        // instance adds the eight ids again, and the details request receives each one twice.
        ownedSkus.add("blue_unlocked");
        ownedSkus.add("yellow_black_unlocked");
        ownedSkus.add("pink_blue_unlocked");
        ownedSkus.add("coral_white_unlocked");
        ownedSkus.add("dark_turquoise_unlocked");
        ownedSkus.add("green_white_unlocked");
        ownedSkus.add("all_themes_unlocked");

        // Initialize default SKU status
        orangeGreyUnlocked = true;
        // Orange-grey needs no purchase; the other themes and the bundle stay locked until a query
        // or purchase result sets their flags.
        blueUnlocked = false;
        yellowBlackUnlocked = false;
        pinkBlueUnlocked = false;
        coralWhiteUnlocked = false;
        darkTurquoiseUnlocked = false;
        greenWhiteUnlocked = false;
        allThemesUnlocked = false;

        setHasOptionsMenu(false);

        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        rootView = inflater.inflate(R.layout.colour_list, container, false);

        // Set view variables
        orangeGreyOption = rootView.findViewById(R.id.fragmentColour_orange_grey_option);
        blueOption = rootView.findViewById(R.id.fragmentColour_blue_option);
        yellowBlackOption = rootView.findViewById(R.id.fragmentColour_yellow_black_option);
        pinkBlueOption = rootView.findViewById(R.id.fragmentColour_pink_blue_option);
        coralWhiteOption = rootView.findViewById(R.id.fragmentColour_coral_white_option);
        darkTurquoiseOption = rootView.findViewById(R.id.fragmentColour_dark_turquoise_option);
        greenWhiteOption = rootView.findViewById(R.id.fragmentColour_green_white_option);
        TextView intro = rootView.findViewById(R.id.fragmentColour_intro);
        orangeGreyTick = rootView.findViewById(R.id.fragmentColour_orange_grey_tick);
        blueTick = rootView.findViewById(R.id.fragmentColour_blue_tick);
        yellowBlackTick = rootView.findViewById(R.id.fragmentColour_yellow_black_tick);
        pinkBlueTick = rootView.findViewById(R.id.fragmentColour_pink_blue_tick);
        coralWhiteTick = rootView.findViewById(R.id.fragmentColour_coral_white_tick);
        darkTurquoiseTick = rootView.findViewById(R.id.fragmentColour_dark_turquoise_tick);
        greenWhiteTick = rootView.findViewById(R.id.fragmentColour_green_white_tick);
        unlockAllButton = rootView.findViewById(R.id.fragmentColour_unlock_all_button);

        // Initialize billing client
        billingClient = new c1.c_2(true, requireActivity(), this);
        c1.c_2 client = billingClient;
        // Called with the outcome of the connection attempt. On code 0 it queries details for a
        // copy of ownedSkus. On any other code it shows billing_connection_error with the result's
        // b text and relaunches the app. In both cases it then queries owned purchases and redraws
        // the ticks.
        c1.d billingSetupListener = new c1.d() {

            public void a(c1.f_2 billingResult) {
                if (billingResult.a == 0) {

                    // Fetch product details
                    ArrayList skuList = new ArrayList(ownedSkus);
                    c1.c_2 queryClient = billingClient;
                    // Receives either the details list or null; every failure path below passes
                    // null. It stores the list and fills the price fields by matching each
                    // productId.
                    c1.i_2 skuResponse = new c1.i_2() {

                        public void a(ArrayList skuDetailsResponseList) {

                            // A failed query delivers no list
                            if (skuDetailsResponseList == null) {
                                // Turning null into an empty list sends every failure through the
                                // same empty-list handling below.
                                skuDetailsResponseList = new ArrayList();
                            }

                            // Stored before the empty check, so a failed query also leaves
                            // skuDetailsList empty, and the dialog then refuses to launch.
                            skuDetailsList = skuDetailsResponseList;

                            // Prevent crash if sku list is empty
                            if (skuDetailsResponseList.isEmpty()) {
                                Toast.makeText(ColourPickerFragment.this.getActivity(), getString(R.string.empty_sku_response_error), Toast.LENGTH_LONG).show();
                                // With no details there is no price to show and nothing the dialog
                                // could launch, so the screen is closed with a back press.
                                ColourPickerFragment.this.requireActivity().onBackPressed();
                            }

                            // Make sure SKU list is not empty
                            if (!skuDetailsList.isEmpty()) {

                                // Store the price of each SKU
                                for (SkuDetails skuDetails : skuDetailsList) {

                                    // Collect id and price info
                                    String sku = skuDetails.b.optString("productId");
                                    // optString returns an empty string for a missing key, so a
                                    // detail without a price stores an empty price rather than
                                    // null.
                                    String price = skuDetails.b.optString("price");

                                    // Ids outside the eight known ones are ignored, and a repeated
                                    // id overwrites the price stored earlier for it.
                                    if ("orange_grey_unlocked".equals(sku)) {
                                        orangeGreyPrice = price;
                                    } else if ("blue_unlocked".equals(sku)) {
                                        bluePrice = price;
                                    } else if ("yellow_black_unlocked".equals(sku)) {
                                        yellowBlackPrice = price;
                                    } else if ("pink_blue_unlocked".equals(sku)) {
                                        pinkBluePrice = price;
                                    } else if ("coral_white_unlocked".equals(sku)) {
                                        coralWhitePrice = price;
                                    } else if ("dark_turquoise_unlocked".equals(sku)) {
                                        darkTurquoisePrice = price;
                                    } else if ("green_white_unlocked".equals(sku)) {
                                        greenWhitePrice = price;
                                    } else if ("all_themes_unlocked".equals(sku)) {
                                        allThemesPrice = price;
                                    }
                                }
                            }
                        }
                    };

                    // Query the SKU details; any failure reports no list
                    if (queryClient.n()) {
                        if (!TextUtils.isEmpty("inapp")) {
                            ArrayList skuParams = new ArrayList<>();
                            // Every id must be non-empty; an empty id throws before any request is
                            // submitted.
                            for (String skuId : (ArrayList<String>) skuList) {
                                if (TextUtils.isEmpty(skuId)) {
                                    throw new IllegalArgumentException("SKU must be set.");
                                }
                                skuParams.add(new c1.v(skuId));
                            }
                            // Works as in queryOwnedPurchases: a non-null return leaves the
                            // response with c1.a0_2 and a c1.j_2 built with 0. Only a null return
                            // makes this code call skuResponse directly, with null.
                            if (queryClient.q(new c1.a0_2(queryClient, "inapp", skuParams, skuResponse), 30000L,
                                    new c1.j_2(0, skuResponse), queryClient.o()) == null) {
                                queryClient.p();
                                skuResponse.a(null);
                            }
                        } else {
                            d1.i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                            skuResponse.a(null);
                        }
                    } else {
                        skuResponse.a(null);
                    }

                } else {
                    String message = billingResult.b;
                    // The result's b text goes on its own paragraph below the
                    // billing_connection_error string.
                    Toast.makeText(ColourPickerFragment.this.getActivity(), getString(R.string.billing_connection_error) + "\n\n" + message, Toast.LENGTH_LONG).show();

                    // Restart the app
                    Intent mStartActivity = ColourPickerFragment.this.requireActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(ColourPickerFragment.this.requireActivity().getBaseContext().getPackageName());
                    // getLaunchIntentForPackage can return null; requireNonNull turns that into an
                    // immediate NullPointerException instead of a failure inside startActivity.
                    Objects.requireNonNull(mStartActivity);
                    // CLEAR_TOP with NEW_TASK starts the launch activity as a task root, clearing
                    // any activities above it if it is already running.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mStartActivity);
                }

                // Validate tick states
                queryOwnedPurchases();

                // Update UI
                refreshUi();
            }
        };

        // Start the connection to the billing service
        connect:
        {
            // setupResult is assigned only on the paths that call the listener directly; a
            // successful bind breaks out of the block before that call.
            c1.f_2 setupResult;
            // When the client is already connected, no new bind is made and the listener gets
            // t_2.i at once.
            if (client.n()) {
                d1.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupResult = c1.t_2.i;
            } else if (client.c == 1) {
                d1.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
                setupResult = c1.t_2.d;
            } else if (client.c == 3) {
                d1.i_2.f("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = c1.t_2.j;
            } else {
                // The state is set before any other work, so a repeat call during the bind sees 1.
                client.c = 1;
                c1.z_2 broadcastManager = client.f;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                c1.y_2 receiver = (c1.y_2) broadcastManager.e;
                Context context = (Context) broadcastManager.d;
                // The receiver's b flag ensures the receiver is registered only once per client,
                // for the two actions in the filter.
                if (!receiver.b) {
                    context.registerReceiver((c1.y_2) receiver.c.e, filter);
                    receiver.b = true;
                }
                d1.i_2.e("BillingClient", "Starting in-app billing setup.");
                // The setup listener is wrapped in a c1.s_2, and that object is the connection
                // passed to bindService and later to unbindService.
                client.i = new c1.s_2(client, billingSetupListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Resolves the bind action restricted to the com.android.vending package and uses
                // only the first matching service.
                List<ResolveInfo> services = client.g.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        String message;
                        // Binding goes ahead only when the resolved service belongs to
                        // com.android.vending and has a class name; otherwise the message explains
                        // why and the code falls through to the failure path.
                        if ("com.android.vending".equals(packageName) && name != null) {
                            ComponentName component = new ComponentName(packageName, name);
                            Intent explicitIntent = new Intent(intent);
                            explicitIntent.setComponent(component);
                            // The client's d string is sent as the library version extra with the
                            // bind request.
                            explicitIntent.putExtra("playBillingLibraryVersion", client.d);
                            if (client.g.bindService(explicitIntent, client.i, 1)) {
                                d1.i_2.e("BillingClient", "Service was bonded successfully.");
                                // After a successful bind, the listener is not called from here.
                                break connect;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        d1.i_2.f("BillingClient", message);
                    }
                }
                // Every failure to bind ends here: the state returns to 0 so a later attempt is
                // allowed, and the listener gets t_2.c straight away.
                client.c = 0;
                d1.i_2.e("BillingClient", "Billing service unavailable on device.");
                setupResult = c1.t_2.c;
            }
            // Called synchronously, on the thread running onCreateView, for every outcome except a
            // successful bind.
            billingSetupListener.a(setupResult);
        }

        // Draws the default flags at once, with orange-grey unlocked and the rest locked, before
        // any billing result arrives.
        refreshUi();

        // Set OnClickListeners
        orangeGreyOption.setOnClickListener(this);
        blueOption.setOnClickListener(this);
        yellowBlackOption.setOnClickListener(this);
        pinkBlueOption.setOnClickListener(this);
        coralWhiteOption.setOnClickListener(this);
        darkTurquoiseOption.setOnClickListener(this);
        greenWhiteOption.setOnClickListener(this);
        orangeGreyTick.setOnClickListener(this);
        blueTick.setOnClickListener(this);
        yellowBlackTick.setOnClickListener(this);
        pinkBlueTick.setOnClickListener(this);
        coralWhiteTick.setOnClickListener(this);
        darkTurquoiseTick.setOnClickListener(this);
        greenWhiteTick.setOnClickListener(this);
        // Set OnTouchListeners
        orangeGreyOption.setOnTouchListener(this);
        blueOption.setOnTouchListener(this);
        yellowBlackOption.setOnTouchListener(this);
        pinkBlueOption.setOnTouchListener(this);
        coralWhiteOption.setOnTouchListener(this);
        darkTurquoiseOption.setOnTouchListener(this);
        greenWhiteOption.setOnTouchListener(this);
        orangeGreyTick.setOnTouchListener(this);
        blueTick.setOnTouchListener(this);
        yellowBlackTick.setOnTouchListener(this);
        pinkBlueTick.setOnTouchListener(this);
        coralWhiteTick.setOnTouchListener(this);
        darkTurquoiseTick.setOnTouchListener(this);
        greenWhiteTick.setOnTouchListener(this);

        // The condition checks the bundle flag and each single flag. Once every theme is unlocked
        // individually, the button shows colours_already_unlocked instead of offering the bundle.
        unlockAllButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // Offer the bundle unless all themes are already unlocked
                                                   if (!allThemesUnlocked &&
                                                           (!orangeGreyUnlocked || !blueUnlocked || !yellowBlackUnlocked || !pinkBlueUnlocked || !coralWhiteUnlocked || !darkTurquoiseUnlocked || !greenWhiteUnlocked)) {
                                                       showPurchaseDialog("all_themes_unlocked");
                                                   } else
                                                       Toast.makeText(getActivity(), getString(R.string.colours_already_unlocked), Toast.LENGTH_SHORT).show();
                                               }
                                           }
        );

        // Set the action bar title
        String title = getResources().getString(R.string.settings_title) + " > " + getResources().getString(R.string.colour_title);
        // The host activity must be an AppCompatActivity with a non-null action bar. Any other
        // host throws here.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(title);

        return rootView;
    }

    /**
     * Tears down the client in a fixed order. First it calls f.b(). Next, under connection.a, it
     * clears the c1.s_2 connection's c field and sets its b field. It then unbinds when both i and
     * h are set, clears h, and shuts down the executor u. The finally block sets c to 3 even if a
     * step throws, and the connect block then refuses to reuse the client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        c1.c_2 client = billingClient;
        if (client != null) {

            // End the billing connection
            try {
                client.f.b();
                if (client.i != null) {
                    c1.s_2 connection = client.i;
                    // Both fields of the connection are changed together under connection.a, so
                    // code that holds the same lock sees either both changes or neither.
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                // Unbinds only when both i and h are set. Clearing i afterwards means a repeated
                // teardown skips unbinding.
                if (client.i != null && client.h != null) {
                    d1.i_2.e("BillingClient", "Unbinding from service.");
                    client.g.unbindService(client.i);
                    client.i = null;
                }
                client.h = null;
                ExecutorService executor = client.u;
                if (executor != null) {
                    // shutdownNow interrupts running tasks and discards queued ones; u is cleared
                    // so the same executor is not shut down twice.
                    executor.shutdownNow();
                    client.u = null;
                }
            } catch (Exception e) {
                d1.i_2.g("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                client.c = 3;
            }
        }
    }

    /**
     * Looks up a string resource by name in the host package. getIdentifier returns 0 for an
     * unknown name, and getString(0) then throws Resources.NotFoundException.
     */
    public String getStringByName(String stringName) {
        String packageName = requireActivity().getPackageName();
        int resId = getResources().getIdentifier(stringName, "string", packageName);
        return getString(resId);
    }

    /**
     * Builds an AlertDialog whose title and body come from named strings, with the body formatted
     * using the price stored for sku. Its purchase button finds the SkuDetails with that product
     * id, builds c1.e_2 parameters and launches the flow. The cancel button only closes the
     * dialog. An sku outside the eight ids leaves the title and body empty, and its purchase
     * button finds no match.
     */
    public void showPurchaseDialog(String sku) {
        String productTitle = "";
        String productPrice = "";

        // The bundle has its own title and body strings; every single theme shares the _single
        // pair and differs only in the price passed to format.
        if (sku.equals("all_themes_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_all");
            // The price is read when the dialog is built. If the details query has not returned
            // yet, the field is still null and format prints it as null.
            productPrice = String.format(getStringByName("purchase_popup_body_all"), allThemesPrice);
        } else if (sku.equals("orange_grey_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_single");
            productPrice = String.format(getStringByName("purchase_popup_body_single"), orangeGreyPrice);
        } else if (sku.equals("blue_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_single");
            productPrice = String.format(getStringByName("purchase_popup_body_single"), bluePrice);
        } else if (sku.equals("yellow_black_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_single");
            productPrice = String.format(getStringByName("purchase_popup_body_single"), yellowBlackPrice);
        } else if (sku.equals("pink_blue_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_single");
            productPrice = String.format(getStringByName("purchase_popup_body_single"), pinkBluePrice);
        } else if (sku.equals("coral_white_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_single");
            productPrice = String.format(getStringByName("purchase_popup_body_single"), coralWhitePrice);
        } else if (sku.equals("dark_turquoise_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_single");
            productPrice = String.format(getStringByName("purchase_popup_body_single"), darkTurquoisePrice);
        } else if (sku.equals("green_white_unlocked")) {
            productTitle = getStringByName("purchase_popup_title_single");
            productPrice = String.format(getStringByName("purchase_popup_body_single"), greenWhitePrice);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
        builder.setTitle(productTitle);
        builder.setMessage(productPrice);
        builder.setPositiveButton(R.string.purchase_popup_purchase_button, // Purchase button clicked - initiate purchase flow
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Make sure sku list is still valid
                        Toast msg = null;
                        // An empty list means the details query failed or has not returned. The
                        // no_skus_error toast is shown below and the screen is closed.
                        if (skuDetailsList.isEmpty()) {
                            msg = Toast.makeText(getActivity(), getString(R.string.no_skus_error), Toast.LENGTH_LONG);
                        } else {
                            boolean skuMatchFound = false;
                            // Every entry whose productId equals sku starts its own launch attempt
                            // and sets skuMatchFound.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (sku.equals(skuDetails.b.optString("productId"))) {
                                    // skus holds exactly one entry here, so the same-type and
                                    // same-package loops below run only for lists longer than one
                                    // and are skipped.
                                    ArrayList<SkuDetails> skus = new ArrayList<>();
                                    skus.add(skuDetails);

                                    // Build the billing flow parameters
                                    boolean hasSkus = !skus.isEmpty();
                                    if (!hasSkus) {
                                        throw new IllegalArgumentException("Details of the products must be provided.");
                                    }
                                    if (!hasSkus) {
                                        throw null;
                                    }
                                    if (skus.contains(null)) {
                                        throw new IllegalArgumentException("SKU cannot be null.");
                                    }
                                    if (skus.size() > 1) {
                                        SkuDetails first = skus.get(0);
                                        String firstType = first.a();
                                        int count = skus.size();
                                        for (int index = 0; index < count; index++) {
                                            SkuDetails other = skus.get(index);
                                            // Any entry of type play_pass_subs, as the first or
                                            // the compared one, is exempt from the same-type rule.
                                            if (!firstType.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                                                    && !firstType.equals(other.a())) {
                                                throw new IllegalArgumentException("SKUs should have the same type.");
                                            }
                                        }
                                        String firstPackage = first.b.optString("packageName");
                                        int packageCount = skus.size();
                                        for (int index = 0; index < packageCount; index++) {
                                            SkuDetails other = skus.get(index);
                                            // The package check has the same exemption and
                                            // compares each packageName with the first entry's.
                                            if (!firstType.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                                                    && !firstPackage.equals(other.b.optString("packageName"))) {
                                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                                            }
                                        }
                                    }
                                    // params.a is true when the chosen detail carries a non-empty
                                    // packageName. b, c and g stay unset, so later on only a can
                                    // make the extra-params check fail.
                                    c1.e_2 params = new c1.e_2();
                                    params.a = hasSkus && !skus.get(0).b.optString("packageName").isEmpty();
                                    params.b = null;
                                    params.c = null;
                                    boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                                    boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                                    if (hasOldSku && hasExternalTransactionId) {
                                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                    }
                                    c1.e_2.b_2 updateParams = new c1.e_2.b_2();
                                    updateParams.a = null;
                                    updateParams.b = 0;
                                    params.d = updateParams;
                                    // f carries the chosen details and e carries an empty
                                    // product-details list; the launch code reads the first entry
                                    // of each.
                                    params.f = new ArrayList<>(skus);
                                    params.g = false;
                                    params.e = ImmutableArrayList.EMPTY;

                                    // Launch the billing flow
                                    c1.c_2 client = billingClient;
                                    // requireActivity throws if the fragment is no longer attached
                                    // when the purchase button is tapped.
                                    Activity activity = requireActivity();
                                    // Three nested labelled blocks route the outcome. Breaking out
                                    // of launch ends with nothing posted. Breaking out of failed
                                    // posts the failure chosen so far. Breaking out of
                                    // disconnected, or not being connected at all, sets failure to
                                    // t_2.j and posts it.
                                    launch:
                                    {
                                        c1.f_2 failure;
                                        failed:
                                        {
                                            disconnected:
                                            {
                                                // When n() is false nothing is attempted; control
                                                // drops out of the disconnected block and t_2.j is
                                                // posted.
                                                if (client.n()) {
                                                    ArrayList skuDetailsParams = new ArrayList<>();
                                                    skuDetailsParams.addAll(params.f);
                                                    ImmutableList productDetailsParams = params.e;
                                                    Iterator skuIterator = skuDetailsParams.iterator();
                                                    // Only the first entry of each list is used. With
                                                    // one detail and an empty product list, firstSku is
                                                    // that detail and firstProduct is null.
                                                    SkuDetails firstSku = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                                                    Iterator productIterator = productDetailsParams.iterator();
                                                    c1.e_2.a_2 firstProduct = (c1.e_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);
                                                    if (firstSku == null) {
                                                        throw null;
                                                    }
                                                    String productId = firstSku.b.optString("productId");
                                                    String skuType = firstSku.a();
                                                    // Only a subs product needs client.j; inapp products
                                                    // pass this check.
                                                    if (skuType.equals("subs") && !client.j) {
                                                        d1.i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                                                        failure = c1.t_2.l;
                                                    } else if ((params.b == null && params.c == null && params.d.b == 0 && !params.a && !params.g
                                                            ? 0 : 1) == 0 || client.l) {
                                                        // More than one SKU needs client.q; a single one
                                                        // passes.
                                                        if (skuDetailsParams.size() > 1 && !client.q) {
                                                            d1.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                                            failure = c1.t_2.m;
                                                        } else if (productDetailsParams.isEmpty() || client.r) {
                                                            Callable callable;
                                                            // With client.l the request carries a Bundle of
                                                            // extras through c1.k_2. Without it, c1.l_2 gets
                                                            // only the product id and type, and the skipped
                                                            // extras are never built.
                                                            if (client.l) {
                                                                boolean pendingPurchasesEnabled = client.m;
                                                                boolean pendingPurchasesSupported = client.s;
                                                                boolean alternativeBilling = client.t;
                                                                String libraryVersion = client.d;
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                                                int prorationMode = params.d.b;
                                                                // prorationMode comes from d.b, which is 0 here, so
                                                                // the key is left out of the bundle.
                                                                if (prorationMode != 0) {
                                                                    bundle.putInt("prorationMode", prorationMode);
                                                                }
                                                                if (!TextUtils.isEmpty(params.b)) {
                                                                    bundle.putString("accountId", params.b);
                                                                }
                                                                if (!TextUtils.isEmpty(params.c)) {
                                                                    bundle.putString("obfuscatedProfileId", params.c);
                                                                }
                                                                if (params.g) {
                                                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putStringArrayList("skusToReplace",
                                                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                                                }
                                                                if (!TextUtils.isEmpty(params.d.a)) {
                                                                    bundle.putString("oldSkuPurchaseToken", params.d.a);
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putString("oldSkuPurchaseId", null);
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putString("originalExternalTransactionId", null);
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putString("paymentsPurchaseParams", null);
                                                                }
                                                                // enablePendingPurchases is added only when both
                                                                // client flags m and s are true.
                                                                if (pendingPurchasesEnabled && pendingPurchasesSupported) {
                                                                    bundle.putBoolean("enablePendingPurchases", true);
                                                                }
                                                                if (alternativeBilling) {
                                                                    bundle.putBoolean("enableAlternativeBilling", true);
                                                                }
                                                                // skuDetailsParams holds one entry here, so this
                                                                // branch runs; the product-details branch is for an
                                                                // empty SKU list.
                                                                if (!skuDetailsParams.isEmpty()) {
                                                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIds = new ArrayList<>();
                                                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                                                    boolean hasOfferIdTokens = false;
                                                                    boolean hasOfferIds = false;
                                                                    boolean hasOfferTypes = false;
                                                                    boolean hasSerializedDocIds = false;
                                                                    for (Object item : skuDetailsParams) {
                                                                        SkuDetails details = (SkuDetails) item;
                                                                        if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                                            skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                                                        }
                                                                        String offerIdToken = details.b.optString("offerIdToken");
                                                                        // When offerIdToken is empty, the offer_id_token key
                                                                        // is used instead.
                                                                        if (offerIdToken.isEmpty()) {
                                                                            offerIdToken = details.b.optString("offer_id_token");
                                                                        }
                                                                        String offerId = details.b.optString("offer_id");
                                                                        int offerType = details.b.optInt("offer_type");
                                                                        String serializedDocId = details.b.optString("serializedDocid");
                                                                        // Every per-SKU list gets one entry for each detail,
                                                                        // even when that entry is empty or 0, so all lists
                                                                        // stay aligned by position. Each list is put in the
                                                                        // bundle only if at least one of its entries is
                                                                        // non-empty, or non-zero for offer types.
                                                                        offerIdTokens.add(offerIdToken);
                                                                        hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                                                        offerIds.add(offerId);
                                                                        hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                                        offerTypes.add(Integer.valueOf(offerType));
                                                                        hasOfferTypes |= offerType != 0;
                                                                        hasSerializedDocIds |= !TextUtils.isEmpty(serializedDocId);
                                                                        serializedDocIds.add(serializedDocId);
                                                                    }
                                                                    if (!skuDetailsTokens.isEmpty()) {
                                                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                                    }
                                                                    if (hasOfferIdTokens) {
                                                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                                    }
                                                                    if (hasOfferIds) {
                                                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                                    }
                                                                    if (hasOfferTypes) {
                                                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                                    }
                                                                    if (hasSerializedDocIds) {
                                                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                                    }
                                                                    // The first SKU goes out separately as productId;
                                                                    // any further SKUs go as additionalSkus with their
                                                                    // types, in list order from the second entry on.
                                                                    if (skuDetailsParams.size() > 1) {
                                                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsParams.size() - 1);
                                                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsParams.size() - 1);
                                                                        for (int index = 1; index < skuDetailsParams.size(); index++) {
                                                                            additionalSkus.add(((SkuDetails) skuDetailsParams.get(index)).b.optString("productId"));
                                                                            additionalSkuTypes.add(((SkuDetails) skuDetailsParams.get(index)).a());
                                                                        }
                                                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                                    }
                                                                } else {
                                                                    ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParams.size() - 1);
                                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParams.size() - 1);
                                                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                                                    if (productDetailsParams.size() > 0) {
                                                                        throw null;
                                                                    }
                                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                                    if (!skuDetailsTokens.isEmpty()) {
                                                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                                    }
                                                                    if (!additionalSkus.isEmpty()) {
                                                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                                    }
                                                                }
                                                                // A bundle carrying offer-id tokens needs client.o.
                                                                // Without it, t_2.n is posted and no buy intent is
                                                                // requested.
                                                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.o) {
                                                                    failure = c1.t_2.n;
                                                                    break failed;
                                                                }
                                                                boolean hasPackageName;
                                                                // hasPackageName records whether skuPackageName was
                                                                // sent; it feeds the choice of request version
                                                                // below.
                                                                if (!TextUtils.isEmpty(firstSku.b.optString("packageName"))) {
                                                                    bundle.putString("skuPackageName", firstSku.b.optString("packageName"));
                                                                    hasPackageName = true;
                                                                } else {
                                                                    if (firstProduct != null) {
                                                                        throw null;
                                                                    }
                                                                    hasPackageName = false;
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putString("accountName", null);
                                                                }
                                                                // A PROXY_PACKAGE extra on the host activity's
                                                                // intent is forwarded along with that package's
                                                                // versionName, or the text "package not found" when
                                                                // the package is not installed.
                                                                Intent activityIntent = activity.getIntent();
                                                                if (activityIntent == null) {
                                                                    d1.i_2.f("BillingClient", "Activity's intent is null.");
                                                                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                                    String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                                    bundle.putString("proxyPackage", proxyPackage);
                                                                    try {
                                                                        bundle.putString("proxyPackageVersion",
                                                                                client.g.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                                    } catch (PackageManager.NameNotFoundException e) {
                                                                        bundle.putString("proxyPackageVersion", "package not found");
                                                                    }
                                                                }
                                                                // Picks the request version: 17 needs client.r and
                                                                // product details, 15 needs client.p and a package
                                                                // name, 9 needs client.m, and 6 is used otherwise.
                                                                // For example, r false, p true and a detail with a
                                                                // packageName give 15.
                                                                int apiVersion = client.r && !productDetailsParams.isEmpty() ? 17
                                                                        : client.p && hasPackageName ? 15 : client.m ? 9 : 6;
                                                                callable = new c1.k_2(client, apiVersion, productId, skuType, params, bundle);
                                                            } else {
                                                                callable = new c1.l_2(client, productId, skuType, 0);
                                                            }
                                                            // Submits the callable through q with a 5000 ms
                                                            // limit, no timeout action and client.e. It then
                                                            // waits up to 5000 ms for the Bundle, blocking the
                                                            // thread that runs the button's click handler.
                                                            Future future = client.q(callable, 5000L, null, client.e);
                                                            try {
                                                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                                // A non-zero response code from the returned Bundle
                                                                // is posted as a c1.f_2 carrying that code and its
                                                                // debug message, and no purchase activity starts.
                                                                int responseCode = d1.i_2.a("BillingClient", buyIntentBundle);
                                                                String debugMessage = d1.i_2.d("BillingClient", buyIntentBundle);
                                                                if (responseCode != 0) {
                                                                    d1.i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                                    c1.f_2 errorResult = new c1.f_2();
                                                                    errorResult.a = responseCode;
                                                                    errorResult.b = debugMessage;
                                                                    // The post is skipped if the current thread's
                                                                    // interrupt flag is set; Thread.interrupted also
                                                                    // clears that flag.
                                                                    if (!Thread.interrupted()) {
                                                                        client.e.post(new c1.n_2(0, client, errorResult));
                                                                    }
                                                                    break launch;
                                                                }
                                                                // The BUY_INTENT PendingIntent from the Bundle is
                                                                // passed to ProxyBillingActivity, which is started
                                                                // from the host activity.
                                                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                                                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                                                activity.startActivity(intent);
                                                            } catch (TimeoutException | CancellationException e) {
                                                                d1.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                                                failure = c1.t_2.k;
                                                                break failed;
                                                            } catch (Exception e) {
                                                                d1.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                                                break disconnected;
                                                            }
                                                            break launch;
                                                        } else {
                                                            d1.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                                            failure = c1.t_2.o;
                                                        }
                                                    } else {
                                                        d1.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                                        failure = c1.t_2.f;
                                                    }
                                                    break failed;
                                                }
                                            }
                                            failure = c1.t_2.j;
                                        }
                                        if (!Thread.interrupted()) {
                                            client.e.post(new c1.n_2(0, client, failure));
                                        }
                                    }
                                    // Set after every launch attempt, whether it failed or not, so
                                    // the no-match toast appears only when no detail had the
                                    // requested product id.
                                    skuMatchFound = true;
                                }
                            }
                            // Once a flow has been attempted, the handler returns without a toast
                            // or a back press.
                            if (skuMatchFound) {
                                return;
                            }
                            msg = Toast.makeText(getActivity(), getString(R.string.no_matching_skus_error), Toast.LENGTH_LONG);
                        }
                        // msg is either the no_skus_error or the no_matching_skus_error toast; in
                        // both cases the screen is then closed with onBackPressed.
                        msg.show();
                        requireActivity().onBackPressed();
                    }
                });
        // A null listener still lets the negative button close the dialog, with no other action.
        builder.setNegativeButton(R.string.purchase_popup_cancel_button, null);

        // Display the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

        // Apply the body text size from resources
        TextView textView = dialog.findViewById(android.R.id.message);
        // The message view can be found only after show(). getDimension already returns pixels, so
        // the size is applied with COMPLEX_UNIT_PX to avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.colour_unlock_popup_body_text_size));
    }

    /**
     * Shows colourUpdateMessage, then starts the app's launch intent with CLEAR_TOP and NEW_TASK.
     * Every caller writes the theme preference before calling it.
     */
    public void restartApp() {

        // Toast warning about restart
        Toast.makeText(getActivity(), getString(R.string.colourUpdateMessage), Toast.LENGTH_SHORT).show();


        // Restart the app
        Intent mStartActivity = requireActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(requireActivity().getBaseContext().getPackageName());
        Objects.requireNonNull(mStartActivity);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mStartActivity);
    }

    /**
     * Draws each of the seven ticks from its flag: a padlock when locked and an outline check box
     * when unlocked. It then puts the filled check box on the theme whose name PreferenceHelper
     * holds. A stored name outside the seven leaves no filled tick. It touches views, so it must
     * run on the main thread, which refreshUi arranges.
     */
    public void updateTickImages() {

        // Show ticks based on instance variables state
        if (orangeGreyUnlocked) {
            orangeGreyTick.setImageResource(R.drawable.check_box_outline_96dp);
        } else orangeGreyTick.setImageResource(R.drawable.padlock_outline_black_96dp);
        if (blueUnlocked) {
            blueTick.setImageResource(R.drawable.check_box_outline_96dp);
        } else blueTick.setImageResource(R.drawable.padlock_outline_black_96dp);
        if (yellowBlackUnlocked) {
            yellowBlackTick.setImageResource(R.drawable.check_box_outline_96dp);
        } else yellowBlackTick.setImageResource(R.drawable.padlock_outline_black_96dp);
        if (pinkBlueUnlocked) {
            pinkBlueTick.setImageResource(R.drawable.check_box_outline_96dp);
        } else pinkBlueTick.setImageResource(R.drawable.padlock_outline_black_96dp);
        if (coralWhiteUnlocked) {
            coralWhiteTick.setImageResource(R.drawable.check_box_outline_96dp);
        } else coralWhiteTick.setImageResource(R.drawable.padlock_outline_black_96dp);
        if (darkTurquoiseUnlocked) {
            darkTurquoiseTick.setImageResource(R.drawable.check_box_outline_96dp);
        } else darkTurquoiseTick.setImageResource(R.drawable.padlock_outline_black_96dp);
        if (greenWhiteUnlocked) {
            greenWhiteTick.setImageResource(R.drawable.check_box_outline_96dp);
        } else greenWhiteTick.setImageResource(R.drawable.padlock_outline_black_96dp);

        // When getActivity() returns null, only the lock states are drawn and the stored theme is not read.
        if (getActivity() == null) return;

        // The names matched here are the same strings that onClick and g0 pass to setThemeColour.
        switch (PreferenceHelper.getThemeColour(requireActivity())) {
            case "OrangeGrey":
                orangeGreyTick.setImageResource(R.drawable.check_box_black_96dp);
                break;
            case "Blue":
                blueTick.setImageResource(R.drawable.check_box_black_96dp);
                break;
            case "YellowBlack":
                yellowBlackTick.setImageResource(R.drawable.check_box_black_96dp);
                break;
            case "PinkBlue":
                pinkBlueTick.setImageResource(R.drawable.check_box_black_96dp);
                break;
            case "CoralWhite":
                coralWhiteTick.setImageResource(R.drawable.check_box_black_96dp);
                break;
            case "DarkTurquoise":
                darkTurquoiseTick.setImageResource(R.drawable.check_box_black_96dp);
                break;
            case "GreenWhite":
                greenWhiteTick.setImageResource(R.drawable.check_box_black_96dp);
                break;
        }
    }

    /**
     * For a view with a known id, an unlocked theme is redrawn, stored and relaunched, and a
     * locked theme opens the purchase dialog for its product id. Views with any other id do
     * nothing.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.fragmentColour_orange_grey_option:
            case R.id.fragmentColour_orange_grey_tick:
                // refreshUi runs before setThemeColour, so on the main thread the redraw still
                // marks the old theme; restartApp then relaunches with the new name already
                // stored.
                if (orangeGreyUnlocked) {
                    refreshUi();
                    PreferenceHelper.setThemeColour(requireActivity(), "OrangeGrey");
                    restartApp();
                } else showPurchaseDialog("orange_grey_unlocked");
                break;
            case R.id.fragmentColour_blue_option:
            case R.id.fragmentColour_blue_tick:
                if (blueUnlocked) {
                    refreshUi();
                    PreferenceHelper.setThemeColour(requireActivity(), "Blue");
                    restartApp();
                } else showPurchaseDialog("blue_unlocked");
                break;
            case R.id.fragmentColour_yellow_black_option:
            case R.id.fragmentColour_yellow_black_tick:
                if (yellowBlackUnlocked) {
                    refreshUi();
                    PreferenceHelper.setThemeColour(requireActivity(), "YellowBlack");
                    restartApp();
                } else showPurchaseDialog("yellow_black_unlocked");
                break;
            case R.id.fragmentColour_pink_blue_option:
            case R.id.fragmentColour_pink_blue_tick:
                if (pinkBlueUnlocked) {
                    refreshUi();
                    PreferenceHelper.setThemeColour(requireActivity(), "PinkBlue");
                    restartApp();
                } else showPurchaseDialog("pink_blue_unlocked");
                break;
            case R.id.fragmentColour_coral_white_option:
            case R.id.fragmentColour_coral_white_tick:
                if (coralWhiteUnlocked) {
                    refreshUi();
                    PreferenceHelper.setThemeColour(requireActivity(), "CoralWhite");
                    restartApp();
                } else showPurchaseDialog("coral_white_unlocked");
                break;
            case R.id.fragmentColour_dark_turquoise_option:
            case R.id.fragmentColour_dark_turquoise_tick:
                if (darkTurquoiseUnlocked) {
                    refreshUi();
                    PreferenceHelper.setThemeColour(requireActivity(), "DarkTurquoise");
                    restartApp();
                } else showPurchaseDialog("dark_turquoise_unlocked");
                break;
            case R.id.fragmentColour_green_white_option:
            case R.id.fragmentColour_green_white_tick:
                if (greenWhiteUnlocked) {
                    refreshUi();
                    PreferenceHelper.setThemeColour(requireActivity(), "GreenWhite");
                    restartApp();
                } else showPurchaseDialog("green_white_unlocked");
                break;
        }
    }

    /**
     * Gives press feedback. On down, the view's alpha drops to 0.5 and its background becomes the
     * current theme's pressed colour. On up or cancel, alpha returns to 1 and the background goes
     * back to the theme's normal colour. With a stored name outside the seven, the alpha still
     * changes but no colour is set.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Reduce alpha so effect of a button being pressed is shown
                view.setAlpha(0.5F);

                // Set background colour
                switch (PreferenceHelper.getThemeColour(requireActivity())) {
                    case "OrangeGrey":
                        view.setBackgroundColor(getResources().getColor(R.color.orangeGrey_optionPressedColour));
                        break;
                    case "Blue":
                        view.setBackgroundColor(getResources().getColor(R.color.blue_optionPressedColour));
                        break;
                    case "YellowBlack":
                        view.setBackgroundColor(getResources().getColor(R.color.yellowBlack_optionPressedColour));
                        break;
                    case "PinkBlue":
                        view.setBackgroundColor(getResources().getColor(R.color.pinkBlue_optionPressedColour));
                        break;
                    case "CoralWhite":
                        view.setBackgroundColor(getResources().getColor(R.color.coralWhite_optionPressedColour));
                        break;
                    case "DarkTurquoise":
                        view.setBackgroundColor(getResources().getColor(R.color.darkTurquoise_optionPressedColour));
                        break;
                    case "GreenWhite":
                        view.setBackgroundColor(getResources().getColor(R.color.greenWhite_optionPressedColour));
                        break;
                    default:
                        return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Reverse the actions in ACTION_DOWN
                view.setAlpha(1);

                // Reverse the background colour
                switch (PreferenceHelper.getThemeColour(requireActivity())) {
                    case "OrangeGrey":
                        view.setBackgroundColor(getResources().getColor(R.color.orangeGrey_backgroundColour));
                        break;
                    case "Blue":
                        view.setBackgroundColor(getResources().getColor(R.color.blue_backgroundColour));
                        break;
                    case "YellowBlack":
                        view.setBackgroundColor(getResources().getColor(R.color.yellowBlack_backgroundColour));
                        break;
                    case "PinkBlue":
                        view.setBackgroundColor(getResources().getColor(R.color.pinkBlue_backgroundColour));
                        break;
                    case "CoralWhite":
                        view.setBackgroundColor(getResources().getColor(R.color.coralWhite_backgroundColour));
                        break;
                    case "DarkTurquoise":
                        view.setBackgroundColor(getResources().getColor(R.color.darkTurquoise_backgroundColour));
                        break;
                    case "GreenWhite":
                        view.setBackgroundColor(getResources().getColor(R.color.greenWhite_backgroundColour));
                        break;
                    default:
                        return false;
                }
                break;
        }
        // Returning false passes the event on to the view's own handling, so the release still
        // produces a click and onClick runs.
        return false;
    }
}
