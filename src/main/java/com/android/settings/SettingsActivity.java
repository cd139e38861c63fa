/*
 * Hosts settings screens in one of two modes chosen by isDashboardMode: a dashboard layout showing
 * DashboardFragment, or a preferences layout with an up-enabled action bar showing the fragment
 * named in the launching intent. onCreate reads the layout, title and fragment extras, then
 * switchFragment puts the fragment into main_content. Dashboard content comes from loadCategories,
 * which walks the settings_categories XML into DashboardCategory objects holding DashboardTile
 * entries. Subclasses change behaviour by overriding isDashboardMode, shouldShowTile and the other
 * hooks, which return fixed defaults here.
 */
package com.android.settings;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.android.launcher3.Utilities;
import com.android.settings.dashboard.DashboardCategory;
import com.android.settings.dashboard.DashboardFragment;
import com.android.settings.dashboard.DashboardTile;
import com.s7.galaxy.launcher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SettingsActivity extends AppCompatActivity {
    private ActionBar actionBar;
    /**
     * The single list returned by getCategories; each call replaces its contents, so anyone
     * holding it sees the reload.
     */
    private ArrayList categories = new ArrayList();
    private ViewGroup mainContent;
    private boolean dashboardMode;
    /**
     * Together with titleText, this keeps its default in dashboard mode because onCreate sets both
     * only in prefs mode.
     */
    private int titleResId;
    private CharSequence titleText;

    /**
     * Expects a dashboard-categories root holding dashboard-category elements, each holding
     * dashboard-tile elements that may contain extra and intent children; any other element is
     * skipped whole. Each level loops until an END_TAG at or above the depth where it began, and
     * ignores END_TAG and TEXT events from nested elements. Parse and IO errors are rethrown
     * unchecked, and the parser is closed in all cases.
     */
    private void loadCategories(int xmlResId, List categories) {
        XmlResourceParser parser = null;
        try {
            parser = getResources().getXml(xmlResId);
            AttributeSet asAttributeSet = Xml.asAttributeSet(parser);
            // Advances past the prolog to the first element; if the document ends first, getName
            // is null and the root check below throws.
            do {
                int type = parser.next();
                if ((type == XmlPullParser.END_DOCUMENT) || (type == XmlPullParser.START_TAG)) {
                    break;
                }
            } while (true);

            String rootName = parser.getName();
            if (!"dashboard-categories".equals(rootName)) {
                throw new RuntimeException(
                        "XML document must start with <preference-categories> tag; found"
                                + rootName + " at "
                                + parser.getPositionDescription());
            }

            Bundle rootBundle = null;
            // The loop ends at the root's own END_TAG; for example, with the root at depth 1 it
            // stops at the first END_TAG seen back at depth 1.
            int rootPositionDepth = parser.getDepth();
            while (true) {
                int type = parser.next();
                if ((type == XmlPullParser.END_DOCUMENT)
                        || ((type == XmlPullParser.END_TAG) && (parser.getDepth() <= rootPositionDepth))) {
                    break;
                }

                if ((type == XmlPullParser.END_TAG) || (type == XmlPullParser.TEXT)) {
                    continue;
                }

                if ("dashboard-category".equals(parser.getName())) {
                    DashboardCategory category = new DashboardCategory();

                    // The attribute set reads from the live parser, so this picks up the
                    // attributes of the element just reached.
                    TypedArray categoryTypedArray = obtainStyledAttributes(asAttributeSet, DashboardStyleable.ITEM_ATTRS);

                    // Index 2 of ITEM_ATTRS is read as the id resource and defaults to -1 when
                    // absent; index 0 holds the title.
                    category.id = categoryTypedArray
                            .getResourceId(2, -1);
                    TypedValue categoryTitle = categoryTypedArray.peekValue(0);
                    // A title given as a string resource reference keeps only its resource id, and
                    // a literal string is stored directly; a value of any other type leaves both
                    // unset.
                    if ((categoryTitle != null) && (categoryTitle.type == TypedValue.TYPE_STRING)) {
                        if (categoryTitle.resourceId != 0)
                            category.titleRes = categoryTitle.resourceId;
                        else
                            category.title = categoryTitle.string;
                    }
                    categoryTypedArray.recycle();
                    int categoryDepth = parser.getDepth();
                    while (true) {
                        int dashboardTileParseState = parser.next();
                        if ((dashboardTileParseState == XmlPullParser.END_DOCUMENT)
                                || ((dashboardTileParseState == XmlPullParser.END_TAG) && (parser.getDepth() <= categoryDepth)))
                            break;
                        if ((dashboardTileParseState == XmlPullParser.END_TAG)
                                || (dashboardTileParseState == XmlPullParser.TEXT)) {
                            continue;
                        }
                        if (parser.getName().equals("dashboard-tile")) {
                            DashboardTile dashboardTile = new DashboardTile();
                            TypedArray tileTypedArray = obtainStyledAttributes(asAttributeSet,
                                    DashboardStyleable.ITEM_ATTRS);

                            dashboardTile.id = tileTypedArray
                                    .getResourceId(2, -1);
                            TypedValue tileTitleResource = tileTypedArray.peekValue(0);
                            if ((tileTitleResource != null) && (tileTitleResource.type == TypedValue.TYPE_STRING)) {
                                if (tileTitleResource.resourceId != 0)
                                    dashboardTile.titleRes = tileTitleResource.resourceId;
                                else
                                    dashboardTile.title = tileTitleResource.string;
                            }

                            TypedValue tileSummaryResource = tileTypedArray.peekValue(3);
                            if ((tileSummaryResource != null) && (tileSummaryResource.type == TypedValue.TYPE_STRING)) {
                                if (tileSummaryResource.resourceId != 0)
                                    dashboardTile.summaryRes = tileSummaryResource.resourceId;
                                else {
                                    dashboardTile.summary = tileSummaryResource.string;
                                }
                            }
                            // The icon falls back to 0 and the fragment to null when the tile
                            // omits them; the summary at index 3 above is resolved the same way as
                            // the title.
                            dashboardTile.iconRes = tileTypedArray.getResourceId(1, 0);
                            dashboardTile.fragment = tileTypedArray.getString(6);
                            tileTypedArray.recycle();
                            // One Bundle collects the extras of the tile being parsed; it is
                            // handed to the tile only if it is non-empty, otherwise it is kept for
                            // the next tile.
                            if (rootBundle == null) {
                                rootBundle = new Bundle();
                            }

                            int localTileOuterDepth = parser.getDepth();
                            while (true) {
                                int tileEvent = parser.next();
                                if ((tileEvent == XmlPullParser.END_DOCUMENT)
                                        || ((tileEvent == XmlPullParser.END_TAG) && (parser.getDepth() <= localTileOuterDepth))) {
                                    break;
                                }
                                if ((tileEvent == XmlPullParser.END_TAG) || (tileEvent == XmlPullParser.TEXT)) {
                                    continue;
                                }
                                String tagName = parser.getName();
                                if (tagName.equals("extra")) {
                                    // This reads only the extra tag's attributes into rootBundle,
                                    // so the skip below still has to move past the element.
                                    getResources().parseBundleExtra("extra",
                                            asAttributeSet, rootBundle);
                                } else if (tagName.equals("intent")) {
                                    // parseIntent consumes the whole tag itself
                                    dashboardTile.intent = Intent.parseIntent(getResources(), parser, asAttributeSet);
                                    // The continue bypasses the skipCurrentTag call below.
                                    continue;
                                }
                                Utilities.skipCurrentTag(parser);
                            }

                            if (rootBundle.size() > 0) {
                                dashboardTile.fragmentArguments = rootBundle;
                                // Dropping the reference makes the next tile with extras start a
                                // fresh Bundle instead of sharing this one.
                                rootBundle = null;
                            }
                            // The check runs after the tile is fully parsed, so a subclass can
                            // filter on its intent, fragment or arguments.
                            if (shouldShowTile(dashboardTile))
                                category.addTile(dashboardTile);
                        } else {
                            Utilities.skipCurrentTag(parser);
                        }
                    }

                    categories.add(category);
                } else {
                    Utilities.skipCurrentTag(parser);
                }
            }
        } catch (XmlPullParserException xmlPullParserException) {
            throw new RuntimeException("Error parsing categories", xmlPullParserException);
        } catch (IOException ioException) {
            throw new RuntimeException("Error parsing categories", ioException);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }


    public final List getCategories(boolean reload) {
        // Reparses the XML on every call and returns the activity's own list rather than a copy.
        this.categories.clear();
        loadCategories(R.xml.settings_categories, this.categories);
        return this.categories;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Read once here; switchFragment relies on this field to decide which fragment to load.
        dashboardMode = isDashboardMode();
        setContentView(dashboardMode ? R.layout.settings_main_dashboard : R.layout.settings_main_prefs);

        this.mainContent = ((ViewGroup) findViewById(R.id.main_content));
        if (!dashboardMode) {
            // Prefs mode: set up the action bar and the title.
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }

            // A positive resource id wins; otherwise the title string extra is used, falling back
            // to the activity's own title.
            int fragmentTitleRes = intent.getIntExtra(":settings:show_fragment_title_resid",
                    -1);
            if (fragmentTitleRes > 0) {
                titleText = null;
                titleResId = fragmentTitleRes;
                setTitle(titleResId);
            } else {
                titleResId = -1;
                titleText = intent.getStringExtra(":settings:show_fragment_title");
                if (titleText == null) {
                    titleText = getTitle();
                }
                setTitle(titleText);
            }
        }

        String initialFragment = intent.getStringExtra(":settings:show_fragment");
        Bundle initialArguments = intent.getBundleExtra(":settings:show_fragment_args");
        // On recreation the fragment manager restores the earlier fragment, so only a first launch
        // creates one; a new instance would replace the restored fragment and lose its state.
        if (savedInstanceState == null)
            switchFragment(initialFragment, initialArguments, titleResId, titleText);
    }

    protected boolean shouldShowTile(DashboardTile dashboardTile)
    {
        return true;
    }

    public boolean isCategoryEnabled(long categoryKey)
    {
        return false;
    }

    public boolean isDashboardMode() {
        return false;
    }

    public Class getFragmentClass(){
        return null;
    }

    private void switchFragment(String fragmentName, Bundle argsBundle, int titleResId,
                                CharSequence titleText) {
        Fragment topFrag;
        if (dashboardMode) {
            // Dashboard mode ignores the fragment name and arguments that came with the intent.
            fragmentName = DashboardFragment.class.getName();
            argsBundle = null;
        }
        topFrag = Fragment.instantiate(this, fragmentName, argsBundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content, topFrag);
        // Same order as in onCreate: a resource id above 0 first, then text; in dashboard mode
        // neither is set, so no breadcrumb title is applied.
        if (titleResId > 0) {
            transaction.setBreadCrumbTitle(titleResId);
        } else if (titleText != null) {
            transaction.setBreadCrumbTitle(titleText);
        }

        // commitAllowingStateLoss does not throw if state was already saved, and
        // executePendingTransactions attaches the fragment before this method returns.
        transaction.commitAllowingStateLoss();

        getFragmentManager().executePendingTransactions();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button acts like back, and the superclass still receives the event
        // and decides the result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
