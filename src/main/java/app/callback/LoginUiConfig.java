package app.callback;

import android.graphics.Color;
import android.graphics.Typeface;

/** The one-key login page's look (LoginUtils): its privacy line and the clauses linked in it. */
public class LoginUiConfig {

    /** The privacy line: prefix, up to three clauses (name and URL), separators, link colour and fonts. */
    public static class Options {
        private String privacyPrefix = "";
        private String privacySuffix = "";
        private String clauseOneName, clauseOneUrl, clauseTwoName, clauseTwoUrl, clauseThreeName, clauseThreeUrl;
        private String clauseSeparator = "、";
        private String lastClauseSeparator = "和";
        private int clauseColor = Color.BLUE;
        private Typeface clauseTypeface = Typeface.DEFAULT;
        private Typeface privacyTypeface = Typeface.DEFAULT;
        private boolean openClauseWebPage = true;

        public String getPrivacyPrefix() { return privacyPrefix; }
        public String getPrivacySuffix() { return privacySuffix; }
        public String getClauseOneName() { return clauseOneName; }
        public String getClauseOneUrl() { return clauseOneUrl; }
        public String getClauseTwoName() { return clauseTwoName; }
        public String getClauseTwoUrl() { return clauseTwoUrl; }
        public String getClauseThreeName() { return clauseThreeName; }
        public String getClauseThreeUrl() { return clauseThreeUrl; }
        public String getClauseSeparator() { return clauseSeparator; }
        public String getLastClauseSeparator() { return lastClauseSeparator; }
        public int getClauseColor() { return clauseColor; }
        public Typeface getClauseTypeface() { return clauseTypeface; }
        public Typeface getPrivacyTypeface() { return privacyTypeface; }
        public boolean isOpenClauseWebPage() { return openClauseWebPage; }
    }
}
