// Stand-in for the publisher's ad SDK (com.sportsgame.stgm): the ad that its listener gets.
package com.sportsgame.stgm.ads.model;

public class AdBase {
}
