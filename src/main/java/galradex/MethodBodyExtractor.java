package galradex;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class MethodBodyExtractor extends ASTVisitor {
	String body = "";

	@Override
	public boolean visit(MethodDeclaration node) {
		Block block = node.getBody();
		// a method without a body, such as an abstract one, leaves the body as it is
		if (block == null)
			return false;
		body = block.toString();
		int start = body.indexOf('{');
		int end = body.lastIndexOf('}');
		// Keeps the text after the first '{' and drops the closing '}' and the character before
		// it; trim removes leftover whitespace.
		body = body.substring(start + 1, end - 1);
		body = body.trim();
		// the methods of classes nested in the selection are not visited
		return false;
	}

	public String getMethodBody() {
		return body;
	}

}
