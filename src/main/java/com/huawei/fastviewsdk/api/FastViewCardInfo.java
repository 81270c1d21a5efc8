/*
 * Describes a card by its url, param, minimum version, size, id and version. It can be built in
 * full through the constructor or changed field by field through setters. equals and hashCode
 * cover all six fields, and CardSize compares by value, so two cards described the same way are
 * equal. Because the setters change fields that feed hashCode, an instance stored as a hash-map
 * key or in a hash set must not be changed while it is stored there.
 */
package com.huawei.fastviewsdk.api;

import java.util.Objects;

public class FastViewCardInfo {
    private CardSize cardSize;
    private String cardVersion;
    private String cardId;
    private int minVersion;
    private String param;
    private String url;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardSize(CardSize cardSize) {
        this.cardSize = cardSize;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FastViewCardInfo(url=" + getUrl() + ", param=" + getParam() + ", minVersion=" + getMinVersion() + ", cardSize=" + getCardSize() + ", cardId=" + getCardId() + ", cardVersion=" + getCardVersion() + ")";
    }

    public FastViewCardInfo(String url, String param, int minVersion, CardSize cardSize, String cardId, String cardVersion) {
        this.url = url;
        this.param = param;
        this.minVersion = minVersion;
        this.cardSize = cardSize;
        this.cardId = cardId;
        this.cardVersion = cardVersion;
    }

    public String getUrl() {
        return this.url;
    }

    public String getParam() {
        return this.param;
    }

    public int getMinVersion() {
        return this.minVersion;
    }

    public CardSize getCardSize() {
        return this.cardSize;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardVersion() {
        return this.cardVersion;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain FastViewCardInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FastViewCardInfo that = (FastViewCardInfo) o;
        // Objects.equals makes two null fields match. The cardSize check delegates to
        // CardSize.equals, so distinct size objects with the same width and height count as equal.
        if (this.minVersion != that.minVersion || !Objects.equals(this.url, that.url) || !Objects.equals(this.param, that.param) || !Objects.equals(this.cardSize, that.cardSize) || !Objects.equals(this.cardId, that.cardId) || !Objects.equals(this.cardVersion, that.cardVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal cards always produce equal
        // hash codes.
        return Objects.hash(this.url, this.param, this.minVersion, this.cardSize, this.cardId, this.cardVersion);
    }

    public static class CardSize {
        private int height;
        private int width;

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public String toString() {
            return "FastViewCardInfo.CardSize(height=" + getHeight() + ", width=" + getWidth() + ")";
        }

        public int getHeight() {
            return this.height;
        }

        public int getWidth() {
            return this.width;
        }

        /**
         * Takes width first, although toString and hashCode list height first; new CardSize(320,
         * 180) gives width 320 and height 180.
         */
        public CardSize(int width, int height) {
            this.height = height;
            this.width = width;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CardSize cardSize = (CardSize) o;
            // Equal only when both dimensions match exactly; for example, 320x180 and 180x320
            // differ.
            if (this.height == cardSize.height && this.width == cardSize.width) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal sizes hash alike.
            return Objects.hash(this.height, this.width);
        }
    }
}
