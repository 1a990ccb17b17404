/*
 * Replacement for the SectionedRecyclerViewAdapter library, which no package registry here
 * serves: the layouts of a section's header and items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Only item and header layouts; the library's footer, loading, failed and empty layouts are
 * absent.
 */
public final class SectionParameters {
    final int itemResourceId;
    final int headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static class Builder {
        private final int itemResourceId;
        private int headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
