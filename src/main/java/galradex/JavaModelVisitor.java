/*
 * Walks an Eclipse Java model from a project down to its compilation units, parsing each source
 * unit into a DOM tree with bindings and handing it to a MethodVisitor. When the plugin preference
 * isType2 is set, each unit is first copied into the temporary package named in UsageOptions. The
 * copy's fields are then renamed through the JDT rename refactoring, which runs on the UI thread.
 * The walk skips that temporary package, so renamed copies are not visited as sources.
 * UsageOptions.tempPackage is shared static state, created on demand. A model failure is printed
 * and ends only the element whose call threw.
 */
package galradex;

import galradex.globals.UsageOptions;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.ui.refactoring.RenameSupport;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

public class JavaModelVisitor {

	/**
	 * Projects and package roots recurse into their children, package fragments feed their units
	 * to extraction, and types, methods and fields reached directly are ignored.
	 */
	public void visit(IJavaElement node) {
		try {
			if (node instanceof IJavaProject) {
				// Visit all the children of this java project.
				IJavaProject proj = (IJavaProject) node;
				for (IJavaElement e : proj.getChildren())
					visit(e);
				return;
			}
			if (node instanceof IPackageFragmentRoot) {
				// Visit all the children of this Package fragment root.
				IPackageFragmentRoot pack = (IPackageFragmentRoot) node;
				for (IJavaElement e : pack.getChildren())
					visit(e);
				return;
			}
			if (node instanceof IPackageFragment) {
				// Process only the source fragments
				IPackageFragment pack = (IPackageFragment) node;
				// The name check ignores case, so a package whose name differs from the temporary
				// one only in case is skipped too.
				if (pack.getElementName().equalsIgnoreCase(
						UsageOptions.tempPackName)) {
					// ignore the temporary package on which variable renaming
					// has been done
					System.out.println("ignoring temporary package");
					return;
				}
				// Fragments under binary roots, such as jar contents, report a binary kind and are
				// not parsed.
				if (pack.getKind() == IPackageFragmentRoot.K_SOURCE)
					for (ICompilationUnit unit : pack.getCompilationUnits())
						extractFunctionsFromJavaFile(unit);
				return;
			}
			if (node instanceof ICompilationUnit) {
				extractFunctionsFromJavaFile((ICompilationUnit) node);
				return;
			}
			if (node instanceof IType) {
				return;
			}
			if (node instanceof IMethod) {
				System.out.println("Node type = IMethod");
				return;
			}
			if (node instanceof IField) {
				return;
			}

		} catch (JavaModelException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MethodVisitor always receives the original unit and the tree parsed from it before any copy
	 * is made. The renamed copy is only written into the temporary package.
	 */
	private void extractFunctionsFromJavaFile(ICompilationUnit iCompUnit) {
		CompilationUnit compUnit = processUsingAST(iCompUnit);
		// preference values tell which type of clone is included in the request
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		boolean type2Included = store.getBoolean("isType2");
		if (type2Included) {
			System.out.println("type2 inlcuded");
			// create a temporary copy of the unit for modification
			ICompilationUnit newUnit = null;
			String source;
			try {
				source = iCompUnit.getSource();
				System.out.println("actual source = " + source);
				// the copy declares the package it is in
				source = source.replaceFirst("package\\s+[\\w.]+\\s*;", "package " + UsageOptions.tempPackName + ";");
				// before any Package Explorer run, or when its package is gone, the temporary
				// package is made in the unit's source folder
				if (UsageOptions.tempPackage == null || !UsageOptions.tempPackage.exists())
					UsageOptions.tempPackage = ((IPackageFragmentRoot) iCompUnit.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT))
							.createPackageFragment(UsageOptions.tempPackName, true, null);
				// With force set, a copied unit replaces any earlier copy with the same file name,
				// even one taken from another package.
				newUnit = UsageOptions.tempPackage.createCompilationUnit(
						iCompUnit.getElementName(), source, true, null);

			} catch (JavaModelException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// rename identifiers for type-2 clones, in the copy when it could be made
			if (newUnit != null)
				idRenameUsingJavaModel(newUnit);

		}
		MethodVisitor visitor = new MethodVisitor(iCompUnit, compUnit);
		compUnit.accept(visitor);
	}

	/**
	 * Renames field names in the DOM tree to var plus a position that restarts for each field
	 * declaration. For example, "int a, b; int c;" gives var1, var2 and var1. The recorded edit is
	 * applied only to an in-memory Document, which is printed and not saved.
	 */
	private void idRenameUsingAST(ICompilationUnit iCompUnit) {
		// extract source
		String source = "";
		CompilationUnit unit = null;
		try {
			source = iCompUnit.getSource();
			unit = (CompilationUnit) processUsingAST(source.toCharArray());
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		// extract document
		Document doc = new Document(source);

		// start rewrite
		unit.recordModifications();
		List types = unit.types();
		for (final Object aType : types) {
			if (aType instanceof TypeDeclaration) {
				TypeDeclaration type = (TypeDeclaration) aType;
				for (FieldDeclaration field : type.getFields()) {
					int fragmentIndex = 0;
					for (Object obj : field.fragments()) {
						fragmentIndex++;
						VariableDeclarationFragment varDeclaration = (VariableDeclarationFragment) obj;
						System.out.println("id = "
								+ varDeclaration.getName().getIdentifier());
						varDeclaration.getName().setIdentifier(
								"var" + fragmentIndex);
					}
				}
			}
		}
		// end rewrite
		TextEdit edit = null;
		try {
			edit = unit.rewrite(doc, null);
			edit.apply(doc);
		} catch (MalformedTreeException e) {
			e.printStackTrace();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		System.out.println("After modification:");
		System.out.println(doc.get());
	}

	/**
	 * Renames every field of every type, nested ones included, to var plus its zero-based index
	 * within that type. For example, fields x and y become var0 and var1. The printed name ranges
	 * are read before each rename, and the type's source is read after all of its fields are
	 * renamed.
	 */
	private void idRenameUsingJavaModel(ICompilationUnit iCompUnit)
	{

		try {
			String source;
			IType[] allTypes = iCompUnit.getAllTypes();
			for (IType aType : allTypes) {
				System.out.println("Type name = " + aType.getElementName());
				IField[] fields = aType.getFields();
				for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
					System.out.println("\t field name = "
							+ fields[fieldIndex].getElementName());
					fields[fieldIndex].getElementType();
					fields[fieldIndex].getFlags();
					int len = fields[fieldIndex].getNameRange().getLength();
					int offset = fields[fieldIndex].getNameRange().getOffset();
					System.out.println("location: " + offset + " + " + len);

					// The refactoring needs the workbench window, which only the UI thread has.
					final IField field = fields[fieldIndex];
					final int index = fieldIndex;
					// syncExec blocks until the rename finishes on the display thread, so renames
					// run one after another. The lambda captures final copies of the loop values.
					PlatformUI.getWorkbench().getDisplay().syncExec(
							() -> renameIdentifierUsingRefactorAPI(field, index));

				}

				source = aType.getSource();
				System.out.println("refactored source = \n" + source);
			}
		} catch (JavaModelException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The rename also updates references to the field. Every exception is printed and swallowed,
	 * so one failed rename does not stop the remaining fields.
	 */
	private void renameIdentifierUsingRefactorAPI(IField field, int i) {

		System.out.println("from renameIdentifier");

		String newName = "var" + i;
		WorkbenchWindow activeWindow = (WorkbenchWindow) PlatformUI
				.getWorkbench().getActiveWorkbenchWindow();
		System.out.println(activeWindow.getClass());

		try {
			RenameSupport renameSupport = RenameSupport.create(field, newName,
					RenameSupport.UPDATE_REFERENCES);
			renameSupport.perform(activeWindow.getShell(), activeWindow);
		} catch (InterruptedException e) {
			System.err.println("exception from renameIdentifier");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			System.err.println("exception from renameIdentifier");
			e.printStackTrace();

		} catch (CoreException e) {
			System.err.println("exception from renameIdentifier");
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println("exception from renameIdentifier");
			e.printStackTrace();
		}
	}

	/**
	 * Passing the compilation-unit handle gives the parser the project context that binding
	 * resolution needs. Statement recovery keeps malformed statements in the tree instead of
	 * dropping them.
	 */
	private CompilationUnit processUsingAST(ICompilationUnit unit) {
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(unit);
		parser.setStatementsRecovery(true);
		parser.setResolveBindings(true);
		return (CompilationUnit) parser.createAST(null);

	}

	/**
	 * This overload receives only characters, with no project or unit name set.
	 */
	private ASTNode processUsingAST(char[] unit) {
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(unit);
		parser.setStatementsRecovery(true);
		parser.setResolveBindings(true);
		return parser.createAST(null);
	}

	/**
	 * Takes the first type in getAllTypes order that carries the public flag and prints the
	 * source, project-relative path and source range of each of its methods.
	 */
	@SuppressWarnings("unused")
	private void processWithJavaModel(ICompilationUnit cu) {

		try {
			IType type = null;
			IType[] allTypes = cu.getAllTypes();
			for (int t = 0; t < allTypes.length; t++) {
				if (Flags.isPublic(allTypes[t].getFlags())) {
					type = allTypes[t];
					break;
				}
			}
			for (IMethod method : type.getMethods()) {
				System.out.println("-------- Method from Java Model ---------");
				System.out.println(method.getSource());
				System.out.println("Source reference:");
				System.out.println("Oroginal Source: "
						+ cu.getCorrespondingResource().getProjectRelativePath());
				System.out.println("Start ="
						+ method.getSourceRange().getOffset());
				System.out.println("length ="
						+ method.getSourceRange().getLength());

			}

		} catch (JavaModelException e) {
			e.printStackTrace();
		}

	}
}
