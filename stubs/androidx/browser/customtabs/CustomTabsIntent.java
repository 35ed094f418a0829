// Stand-in for androidx.browser Custom Tabs (not served here): the tab is a plain ACTION_VIEW
// intent; the toolbar options have no effect.
package androidx.browser.customtabs;

import android.content.Intent;

public final class CustomTabsIntent {
    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public static final class Builder {
        public Builder setToolbarColor(int color) {
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            return this;
        }

        public Builder enableUrlBarHiding() {
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(new Intent(Intent.ACTION_VIEW));
        }
    }
}
