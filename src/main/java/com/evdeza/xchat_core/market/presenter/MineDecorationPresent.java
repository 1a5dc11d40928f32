/*
 * Fetches all of the user's own decorations (kind null, type 6) and turns the flat answer into
 * rows for the view, with a title row before each kind.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.MineDecorationView;

import java.util.ArrayList;
import java.util.List;

public class MineDecorationPresent extends BaseMvpPresenter<MineDecorationView> {
    /** The user's own decorations of every kind, each kind under its title. */
    public void requestDecoration() {
        DecorationModel.list(null, 6, ViewCallback.of(this, (view, list) -> {
            List<MineDecorationSection> sections = new ArrayList<>();
            String kind = null;
            // A null list counts as empty, so the view then gets an empty section list.
            for (Decoration decoration : list == null ? new ArrayList<Decoration>() : list) {
                // Titles follow the server's order: kinds A, A, B give title A, A, A, title B, B,
                // and a kind that returns after another kind gets a second title.
                if (!decoration.kindName.equals(kind)) {
                    kind = decoration.kindName;
                    sections.add(new MineDecorationSection(kind));
                }
                sections.add(new MineDecorationSection(decoration));
            }
            view.requestSuccess(sections);
        }, MineDecorationView::showError));
    }
}
