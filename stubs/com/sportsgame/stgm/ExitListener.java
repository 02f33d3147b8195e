// Stand-in for the publisher's ad SDK (com.sportsgame.stgm): the answer to its exit dialog.
package com.sportsgame.stgm;

public interface ExitListener {
    void onExit();

    void onNo();
}
