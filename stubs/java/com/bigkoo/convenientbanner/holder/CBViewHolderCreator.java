/*
 * Stand-in for ConvenientBanner's holder factory (com.bigkoo:convenientbanner), which no registry here
 * serves: gives a new Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
