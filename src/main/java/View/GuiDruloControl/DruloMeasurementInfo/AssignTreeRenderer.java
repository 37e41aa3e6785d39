/*
 * Picks an icon and a bold font for each AssignTree row according to where its node sits. The
 * model root gets the project icon, direct children of the root get the district icon, and their
 * children get the location icon. Leaves that AssignTree counts as measurements get the
 * measurement icon.
 */
package View.GuiDruloControl.DruloMeasurementInfo;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class AssignTreeRenderer
    extends DefaultTreeCellRenderer {

  /**
   * Image paths such as images/Project.gif are resolved on the classpath through this class's
   * loader.
   */
  private ClassLoader loader = this.getClass().getClassLoader();

  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean sel,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
    // The default renderer sets text, colours and default icons first; the checks below only
    // replace the icon and font.
    super.getTreeCellRendererComponent(tree,
                                       value,
                                       sel,
                                       expanded,
                                       leaf,
                                       row,
                                       hasFocus);

    // The four checks are not exclusive and run in order, so the last match wins. For example, a
    // leaf directly under the root whose user object equals the measurement identifier passes both
    // isDistrict and isMeasurement, so it ends with the measurement icon.
    if (this.isRoot(tree, value)) {
      //project
      setIcon(new ImageIcon(loader.getResource("images/Project.gif")));
      setFont(new Font("Arial", Font.BOLD, 12));

    }

    if (this.isLocation(tree, value)) {
      //loc
      setIcon(new ImageIcon(loader.getResource("images/Location.gif")));
      setFont(new Font("Arial", Font.BOLD, 12));
    }

    if (this.isDistrict(tree, value)) {
      //Districts
      setIcon(new ImageIcon(loader.getResource("images/Districtpure.gif")));
      setFont(new Font("Arial", Font.BOLD, 12));
    }

    if (this.isMeasurement(tree, value)) {
      //msg
      setIcon(new ImageIcon(loader.getResource("images/Messung.gif")));
      setFont(new Font("Arial", Font.BOLD, 12));
    }

    return this;
  }

  /**
   * True for a node whose parent is a district, which means a node two levels below the root.
   */
  private boolean isLocation(JTree tree, Object value) {

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

    if (node.getParent() != null && this.isDistrict(tree, node.getParent())) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * True only for direct children of the model root.
   */
  private boolean isDistrict(JTree tree, Object value) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

    if (node.getParent() != null &&
        node.getParent().equals(tree.getModel().getRoot())) {
      return true;
    }
    else {
      return false;
    }

  }

  private boolean isRoot(JTree tree, Object value) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

    if (node.equals(tree.getModel().getRoot())) {
      return true;
    }
    else {
      return false;
    }
  }

  private boolean isMeasurement(JTree tree, Object value) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    // The cast means this renderer works only on an AssignTree; on any other JTree it throws
    // ClassCastException.
    if ( ( (AssignTree) tree).isMeasurement(node)) {
      return true;
    }
    else {
      return false;
    }
  }
}
