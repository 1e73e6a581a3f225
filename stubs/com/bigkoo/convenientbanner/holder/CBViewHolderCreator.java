package com.bigkoo.convenientbanner.holder;

/**
 * A small working replacement of ConvenientBanner's CBViewHolderCreator for this app, written from
 * the app's calls: makes one Holder per banner page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
