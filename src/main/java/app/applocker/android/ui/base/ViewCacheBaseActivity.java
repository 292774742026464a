/*
 * Abstract AppBaseActivity subclass that adds nothing.
 */
package app.applocker.android.ui.base;

public abstract class ViewCacheBaseActivity extends AppBaseActivity {}
