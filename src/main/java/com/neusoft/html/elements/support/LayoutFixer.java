/*
 * Regroups the children of layout containers into flat lists of LayoutItem boxes. Items that
 * already have structure, such as HorizontalImagesElement or MoreImageCell, pass through
 * unchanged. Runs of other items are gathered into new elements that ElementFactory builds from
 * the tag names "hr", "tr" or "td", looked up with ElementTag.forName. wrapLooseContent is the
 * top-level pass: it unpacks ContainerElement, FrameElement and SimpleElement children through
 * buildTableRows, and buildTableCells applies the same grouping one level down. Each new element
 * gets its parent's source and a fresh NodeContext, and children are added to it without being
 * removed from their original list.
 */
package com.neusoft.html.elements.support;

import com.neusoft.html.dom.node.ElementNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.ElementFactory;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.block.ImageElement2;
import com.neusoft.html.elements.book.image.ContainerElement;
import com.neusoft.html.elements.book.image.FrameElement;
import com.neusoft.html.elements.book.image.HorizontalImagesElement;
import com.neusoft.html.elements.book.image.MoreImageCell;
import com.neusoft.html.elements.book.image.SimpleElement;
import com.neusoft.html.elements.book.image.SpannedElement;
import com.neusoft.html.layout.LayoutItem;

import java.util.ArrayList;
import java.util.List;

public final class LayoutFixer {

    /**
     * Returns the children of container that are LayoutItem instances, in their original order;
     * every other node is dropped.
     */
    public static List collectLayoutBoxes(ElementNode container) {
        List nodes = container.children;
        int total = nodes.size();
        List result = new ArrayList(total);
        for (int idx = 0; idx < total; idx++) {
            ElementNode node = (ElementNode) nodes.get(idx);
            if (node instanceof LayoutItem) {
                result.add((LayoutItem) node);
            }
        }
        return result;
    }

    /**
     * Builds the row-level list for root from its LayoutItem children. Each run of consecutive
     * items that are none of the four known image kinds is collected into one "hr" wrapper, and
     * any known kind ends the run: children [a, b, H, c] give [hr(a, b), H, hr(c)].
     */
    public static List wrapLooseContent(SpannedElement root) {
        List nodes = ((ElementNode) root).children;
        int total = nodes.size();
        List result = new ArrayList(total);
        StyledElement wrapper = null;
        for (int idx = 0; idx < total; idx++) {
            ElementNode node = (ElementNode) nodes.get(idx);
            // Non-LayoutItem children are skipped without closing the current wrapper, so loose
            // items on either side of them still share one wrapper.
            if (!(node instanceof LayoutItem)) continue;
            if (node instanceof HorizontalImagesElement) {

                StyledElement hr = (StyledElement) node;
                // The existing row is flagged dirty, as new wrappers are, and then passed through
                // as it is.
                hr.setDirty(true);
                result.add((LayoutItem) node);

            } else if (node instanceof ContainerElement) {

                // Container, frame and simple elements are not kept themselves; their own children
                // are regrouped into rows, and those rows are spliced in at this position.
                List rows = buildTableRows(node);
                if (rows != null && rows.size() > 0) result.addAll(rows);

            } else if (node instanceof FrameElement) {

                List rows = buildTableRows(node);
                if (rows != null && rows.size() > 0) result.addAll(rows);

            } else if (node instanceof SimpleElement) {

                List rows = buildTableRows(node);
                if (rows != null && rows.size() > 0) result.addAll(rows);

            } else {

                if (wrapper != null) {
                    wrapper.getChildren().add(node);
                } else {
                    // First loose node of a run: the wrapper is created and added to the result
                    // once, and later nodes of the same run are appended to it in place.
                    ElementTag tagDef = ElementTag.forName("hr");
                    wrapper = (StyledElement) ElementFactory.createElement(
                            tagDef, root.source, new NodeContext());
                    wrapper.setDirty(true);
                    wrapper.getChildren().add(node);
                    result.add(wrapper);
                }
                // loose nodes keep collecting into the same wrapper
                continue;

            }
            // Reached only after one of the known image kinds, which ends the current run so that
            // the next loose node starts a new wrapper.
            wrapper = null;
        }
        return result;
    }

    /**
     * Groups a row's LayoutItem children into cells. Each MoreImageCell is kept as its own cell,
     * and each run of other items between them goes into a new "td" element. Unlike the row and
     * wrapper elements, these cells are not flagged dirty.
     */
    public static List buildTableCells(HorizontalImagesElement row) {
        List nodes = ((ElementNode) row).children;
        int total = nodes.size();
        List result = new ArrayList(total);
        ElementNode cell = null;
        for (int idx = 0; idx < total; idx++) {
            ElementNode node = (ElementNode) nodes.get(idx);
            if (!(node instanceof LayoutItem)) continue;
            if (node instanceof MoreImageCell) {

                result.add((LayoutItem) node);
                cell = null;
                continue;

            }
            if (cell == null) {
                ElementTag tagDef = ElementTag.forName("td");
                cell = (StyledElement) ElementFactory.createElement(
                        tagDef, row.source, new NodeContext());
                cell.getChildren().add(node);
                result.add(cell);
            } else {
                cell.getChildren().add(node);
            }
        }
        return result;
    }

    /**
     * Returns a list of at most one item: the first child that is an ImageElement2, or an empty
     * list when there is none.
     */
    public static List collectFirstBreak(ElementNode container) {
        List nodes = container.children;
        int total = nodes.size();
        List result = new ArrayList();
        for (int idx = 0; idx < total; idx++) {
            ElementNode node = (ElementNode) nodes.get(idx);
            if (node instanceof ImageElement2) {
                result.add((LayoutItem) node);
                break;
            }
        }
        return result;
    }

    /**
     * Applies the same run grouping as wrapLooseContent: HorizontalImagesElement children pass
     * through and close the current row, and each run of other LayoutItem children becomes one
     * dirty "tr" element. A container with no LayoutItem children yields an empty list.
     */
    private static List buildTableRows(ElementNode container) {
        List nodes = container.children;
        int total = nodes.size();
        List result = new ArrayList(total);
        StyledElement rowEl = null;
        for (int idx = 0; idx < total; idx++) {
            ElementNode node = (ElementNode) nodes.get(idx);
            if (!(node instanceof LayoutItem)) continue;
            if (node instanceof HorizontalImagesElement) {

                StyledElement hr = (StyledElement) node;
                hr.setDirty(true);
                result.add((LayoutItem) node);
                rowEl = null;

            } else if (rowEl == null) {

                ElementTag tagDef = ElementTag.forName("tr");
                rowEl = (StyledElement) ElementFactory.createElement(
                        tagDef, container.source, new NodeContext());
                rowEl.setDirty(true);
                rowEl.getChildren().add(node);
                result.add(rowEl);

            } else {

                rowEl.getChildren().add(node);

            }
        }
        return result;
    }
}
