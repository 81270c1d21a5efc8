package common;

import com.huawei.android.vsim.interfaces.model.Coverage;
import com.huawei.android.vsim.interfaces.model.Coverage.CountryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the country codes (MCC) out of coverage lists.
 */
public final class CountryInfoFetcher {
    /**
     * The parser holds no state, so one shared instance serves every caller.
     */
    public static final CoverageParser parser = new CoverageParser();

    private CountryInfoFetcher() {
    }

    /**
     * Turns coverages into the MCCs of their countries.
     */
    public static final class CoverageParser {
        /**
         * @param coverages coverages, may be null
         * @return the non-empty MCCs of every country, in the order met
         */
        public List<String> parse(List<Coverage> coverages) {
            // Always a fresh list; null input gives an empty list, never null.
            List<String> mccList = new ArrayList<>();
            if (coverages == null) {
                return mccList;
            }
            for (Coverage cov : coverages) {
                // Null coverages and coverages without a country list are skipped rather than
                // failing the parse.
                if (cov == null || cov.getCountryInfoList() == null) {
                    continue;
                }
                for (CountryInfo info : cov.getCountryInfoList()) {
                    // Duplicates are kept: an MCC listed by two coverages appears twice.
                    if (info != null && !StringUtils.isEmpty(info.getMcc())) {
                        mccList.add(info.getMcc());
                    }
                }
            }
            return mccList;
        }
    }
}
