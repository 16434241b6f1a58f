/*
 * Walks a parsed compilation unit and, for each method with a body whose lines (javadoc excluded)
 * reach the "minLineCount" preference, rebuilds the method as signature text followed by the body.
 * It formats that text and passes it to the shared ContentMapping singleton with a FragmentInfo
 * holding the resource path, start offset and length. visit works out the offsets and line range,
 * and extractMethod builds and records the text. compUnit maps offsets to lines, and iCompUnit
 * supplies the resource path and code selection, so both must describe the same source.
 */
package galradex;

import galradex.detector.ContentMapping;
import galradex.detector.FragmentInfo;
import galradex.globals.MyCodeFormatter;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.eclipse.jface.preference.IPreferenceStore;

@SuppressWarnings("unused")
public class MethodVisitor extends ASTVisitor {

	private ICompilationUnit 		iCompUnit;
	private CompilationUnit 		compUnit;

	public MethodVisitor(ICompilationUnit iCompUnit, CompilationUnit compUnit){

		this.iCompUnit     = iCompUnit;
		this.compUnit      = compUnit;
	}

	
	public boolean visit(MethodDeclaration node) {

		int startChar = node.getStartPosition();
		int lengthInChar = node.getLength();
		// Offset of the method's last character, inclusive: start 100 and length 50 give 149.
		int stopChar = startChar + lengthInChar - 1;
		
		//Need to discard javadoc info
		Javadoc javaDoc = node.getJavadoc();
		if(javaDoc != null){
			// Moves the start to the first line after the javadoc, whatever the line ends, so that
			// the line count and the recorded fragment both begin after it.
			startChar = compUnit.getPosition(compUnit.getLineNumber(startChar + javaDoc.getLength()) + 1, 0);
			// the fragment still ends where the method ends
			lengthInChar = stopChar - startChar + 1;
		}
		
		// Line numbers of the first and last characters, taken after the javadoc adjustment so the
		// comment never counts toward the minimum.
		int startLine = compUnit.getLineNumber(startChar);
		int stopLine  = compUnit.getLineNumber(stopChar);
		
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		// Read from the plugin preferences on every visit, so a changed setting applies to the
		// next method visited.
		int minLineCount = prefStore.getInt("minLineCount");
		// Both end lines are counted: lines 10 to 14 make 5. A shorter method, or one without a
		// body, is not extracted, but its children are still visited.
		if((stopLine-startLine+1) < minLineCount || node.getBody() == null)
			return super.visit(node);
		
		extractMethod(node, startChar, lengthInChar);
		
		return super.visit(node);
	}


	/**
	 * The method text is rebuilt from the AST nodes' string forms rather than copied from the
	 * file, so its layout comes from the formatter call at the end.
	 */
	private void extractMethod(MethodDeclaration node, int startChar,
			int lengthInChar) {

		IPath        filePath = null;
		try {
			// If the lookup throws, filePath stays null and the fragment is still recorded with
			// that null path.
			filePath = iCompUnit.getCorrespondingResource().getFullPath();
		} catch (JavaModelException e1) {
			e1.printStackTrace();
		}

		StringBuilder   buffer = new StringBuilder();
		// Modifiers include annotations; each is followed by one space, e.g. "public static ".
		List list = node.modifiers();
		for(int i=0 ; i < list.size(); i++){
			IExtendedModifier modifier = (IExtendedModifier) list.get(i);
			buffer.append(modifier.toString());
			buffer.append(" ");
		}
		
		// constructors have no return type
		if(node.getReturnType2() != null){
			buffer.append(node.getReturnType2().toString());
			buffer.append(" ");
		}
		buffer.append(node.getName().toString());
		
		buffer.append("(");
		// Parameters are written as "Type name" joined by a comma without a space, e.g. "(int
		// a,String b)".
		list = node.parameters();
		for(int i=0; i < list.size(); i++){
			SingleVariableDeclaration param = (SingleVariableDeclaration) list.get(i);
			buffer.append(param.getType().toString());
			buffer.append(" ");
			buffer.append(param.getName().toString());
			if(i<list.size()-1)
				buffer.append(",");
		}
		buffer.append(")");
		
	    // Thrown types are joined the same way, e.g. " throws IOException,SQLException"; the
	    // clause is omitted when the list is empty.
	    list = node.thrownExceptions();
		if(list.size() > 0){
			buffer.append(" throws ");
			for(int i=0; i < list.size(); i++){
				Name excpName = (Name)list.get(i);
				buffer.append(excpName.toString());
				if(i<list.size()-1)
					buffer.append(",");
			}
		}
		
		Block block = node.getBody();
		// The body text follows the closing parenthesis or throws list directly; body is non-null
		// here because visit skips methods without one.
		buffer.append(block.toString());

		// Only top-level statements of the body are examined; declarations inside nested blocks
		// are not reached.
		list = block.statements();
		for(int i=0; i< list.size(); i++){
			Statement stmt = (Statement) list.get(i);
			if(stmt.getNodeType() == ASTNode.VARIABLE_DECLARATION_STATEMENT){
				VariableDeclarationStatement	varDec = (VariableDeclarationStatement)stmt;
				List	fragmentList = varDec.fragments();
				for (Object object : fragmentList) {
					VariableDeclarationFragment frag = (VariableDeclarationFragment)object;
					int len = frag.getName().getIdentifier().length();
					int start = frag.getStartPosition();
					try {
						// Selection starts at the fragment's start, where its name begins, and
						// spans the identifier's length.
						IJavaElement[] elements = iCompUnit.codeSelect(start, len);
						for (IJavaElement element : elements) {
						}
					} catch (JavaModelException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Formatted with indentation level 0; ContentMapping later splits this text on newlines,
		// so the formatter decides the lines that get fingerprinted.
		String     extractedMethodStr = MyCodeFormatter.getFormatter().formatCode(buffer.toString(),0);

		// Carries the post-javadoc offsets, so the recorded location starts after any javadoc but
		// the text above still holds the full signature and body.
		FragmentInfo   fragmentInfo 		= new FragmentInfo(filePath, startChar, lengthInChar);		
		ContentMapping.getContentMapping().processTextInString(extractedMethodStr, fragmentInfo);
		
	}
	
	public void endVisit(MethodDeclaration node){
	
	}
	
	public void preVisit(ASTNode node) {
		
	}
	
	public void postVisit(ASTNode node) {
	
	}
	
	private void renameIdentifiers(){
		
	}
	
}
