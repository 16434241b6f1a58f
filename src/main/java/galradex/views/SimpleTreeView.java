/*
 * Eclipse view that shows clone results as a tree and, on a double-click or the Open Source
 * action, opens the source of the selected match and selects the matched text. createPartControl
 * builds the TreeViewer with a TreeViewContentProvider and wires the actions, context menu and
 * toolbar, and setData later installs a result tree as the viewer input. The most recently
 * constructed instance is kept in a static field so that other code can reach it through getView.
 * Selection handling reads UsageOptions.getGoal to decide whether a match's begin index and length
 * are character offsets or line counts.
 */
package galradex.views;

import galradex.detector.FragmentInfo;
import galradex.detector.MatchOccurance;
import galradex.globals.UsageOptions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class SimpleTreeView extends ViewPart {

  public static final String ID = "galradex.views.SimpleTreeView";

  private TreeViewer viewer;
  private DrillDownAdapter drillDownAdapter;
  private Action rightClickAction;
  private Action doubleClickAction;

  /**
   * Set by the constructor; getView returns null until a view has been created, and after that it
   * returns the latest instance.
   */
  private static SimpleTreeView thisView = null;

  /**
   * Inherits ViewerSorter's default ordering, which compares sibling labels as text.
   */
  class NameSorter extends ViewerSorter {
  }

  /**
   * The constructor.
   */
  public SimpleTreeView() {
    thisView = this;
  }

  public static SimpleTreeView getView(){
    return thisView;
  }

  /**
   * This is a callback that will allow us
   * to create the viewer and initialize it.
   */
  public void createPartControl(Composite parent) {
    // SWT.MULTI permits multiple selection, but getSelectedItem acts only on the first selected
    // element.
    viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    drillDownAdapter = new DrillDownAdapter(viewer);
    TreeViewContentProvider provider = new TreeViewContentProvider();
    // The content provider is set before setInput so that it receives inputChanged, which adopts
    // the new input as its root when that input is a CloneGroupTreeNode.
    provider.initialize();
    viewer.setContentProvider(provider);
    viewer.setLabelProvider(new ViewLabelProvider());
    viewer.setSorter(new NameSorter());
    // Placeholder root until real results arrive through setData.
    viewer.setInput(new CloneGroupTreeNode("Clones"));
    PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "galradex.viewer");
    // hookContextMenu and contributeToActionBars both add rightClickAction, so the actions must be
    // created first.
    makeActions();
    hookContextMenu();
    hookDoubleClickAction();
    contributeToActionBars();
  }

  private void hookContextMenu() {
    MenuManager menuMgr = new MenuManager("#PopupMenu");
    // The menu is emptied each time it is shown, so menuAboutToShow rebuilds it through
    // fillContextMenu.
    menuMgr.setRemoveAllWhenShown(true);
    menuMgr.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        SimpleTreeView.this.fillContextMenu(manager);
      }
    });
    Menu menu = menuMgr.createContextMenu(viewer.getControl());
    viewer.getControl().setMenu(menu);
    // Registering the menu with the site lets other plug-ins add entries at the MB_ADDITIONS
    // separator.
    getSite().registerContextMenu(menuMgr, viewer);
  }

  private void contributeToActionBars() {
    IActionBars bars = getViewSite().getActionBars();
    fillLocalPullDown(bars.getMenuManager());
    fillLocalToolBar(bars.getToolBarManager());
  }

  private void fillLocalPullDown(IMenuManager manager) {
    manager.add(rightClickAction);
  }

  private void fillContextMenu(IMenuManager manager) {
    manager.add(rightClickAction);
    // Other plug-ins can contribute their actions here
    manager.add(new Separator());
    drillDownAdapter.addNavigationActions(manager);
    manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
  }

  private void fillLocalToolBar(IToolBarManager manager) {
    manager.add(rightClickAction);
    manager.add(new Separator());
    drillDownAdapter.addNavigationActions(manager);
  }

  private void makeActions() {
    rightClickAction = new RightClickAction();
    rightClickAction.setText("Open Source");
    rightClickAction.setToolTipText("Open corresponding source file");
    rightClickAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().
        getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));
    doubleClickAction = new DoubleClickAction();
  }

  private void hookDoubleClickAction() {
    viewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        // A double-click runs the same selection handling as the Open Source action.
        doubleClickAction.run();
      }
    });
  }
  private void showMessage(String message) {
    MessageDialog.openInformation(
        viewer.getControl().getShell(),
        "Simple TreeView",
        message);
  }

  /**
   * Passing the focus request to the viewer's control.
   */
  public void setFocus() {
    viewer.getControl().setFocus();
  }

  public void setData(Object obj) {
    if (viewer.getContentProvider() == null) {
      System.out.println("viewer's content provider = null");
      TreeViewContentProvider provider = new TreeViewContentProvider();
      viewer.setContentProvider(provider);
    }
    // setInput passes obj to the provider's inputChanged, and refresh rebuilds the visible tree
    // from the new root.
    viewer.setInput(obj);
    viewer.refresh();
  }

  /**
   * Returns the first selected element unchanged. When that element is a MatchOccurance with an
   * absolute path, it also opens the file and selects the match; an empty selection returns null.
   */
  private Object getSelectedItem() {
    // get user-selection
    ISelection selection = viewer.getSelection();
    Object obj = ((IStructuredSelection)selection).getFirstElement();
    if (obj instanceof MatchOccurance) {
      MatchOccurance match = (MatchOccurance)obj;
      FragmentInfo fragmentInfo = match.getFragmentInfo();
      IPath filePath = fragmentInfo.getFilePath();
      // check it is a file path
      if (filePath.isAbsolute()) {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(filePath);
        IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
        try {
          // open a file and set a selection on a part of it
          if(UsageOptions.getGoal() == UsageOptions.Goal.ALL_CLONES) {			
            // open the file
            IEditorPart editorPart = page.openEditor(new FileEditorInput(file), desc.getId());
            // get part of the file to be selected
            ISelection sel = new TextSelection(match.getBeginIndex(), match.getLength());
            // specifying the editor to select
            editorPart.getEditorSite().getSelectionProvider().setSelection(sel);

            return obj;
          }
          else {

            // match indices are line-based here, so convert them to offsets
            // open the file
            IEditorPart editorPart = page.openEditor(new FileEditorInput(file), desc.getId());
            // get document
            CompilationUnitEditor editor = (CompilationUnitEditor)editorPart;
            // The cast above expects the Java editor; any other editor type ends in the generic
            // catch below.
            IDocumentProvider docProvider = editor.getDocumentProvider();
            IEditorInput editorInput = editorPart.getEditorInput();
            IDocument document = docProvider.getDocument(editorInput);
            // count new line offset of "begin" position of method
            int fragmentStartLine = document.getLineOfOffset(fragmentInfo.getStartPosition());
            // update begin & end line offset
            int startLine = fragmentStartLine + match.getBeginIndex();
            int endLine = startLine + match.getLength();
            int selectionStart = document.getLineOffset(startLine);
            int selectionEnd = document.getLineOffset(endLine);
            int selectionLength = selectionEnd - selectionStart;
            // get data of the part to be selected
            ISelection sel = new TextSelection(selectionStart, selectionLength);
            // specifying the editor to select
            editorPart.getEditorSite().getSelectionProvider().setSelection(sel);

            return obj;
          }
        } catch (PartInitException e) {
          // On any failure the trace is printed and control falls through to return the selected
          // element.
          System.err.println("PartInitException in SimpleTreeView.getSelectedItem()");
          e.printStackTrace();
        } catch (Exception e) {
          System.err.println("Exception in SimpleTreeView.getSelectedItem()");
          e.printStackTrace();
        }
      }
      else {
        // Relative paths are only logged, and no editor is opened.
        System.out.println("not absolution path: " + filePath.toString());
      }
    }

    return obj;
  }

  /**
   * Both actions discard the returned element; only the editor side effects matter.
   */
  private class RightClickAction extends Action {
    public void run() {
      getSelectedItem();
    }
  }
  private class DoubleClickAction extends Action {
    public void run() {
      getSelectedItem();
    }
  }
}
