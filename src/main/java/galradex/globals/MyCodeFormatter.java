package galradex.globals;

import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.core.formatter.DefaultCodeFormatterConstants;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

/**
 * Formats Java code with Eclipse's default settings, so that the same code gives the same lines
 * whatever its layout. Lines are never wrapped, so the lines do not depend on the indentation.
 */
public class MyCodeFormatter {

	private static MyCodeFormatter formatter = null;

	private CodeFormatter codeFormatter;

	private MyCodeFormatter() {
		Map<String, String> options = JavaCore.getOptions();
		options.put(DefaultCodeFormatterConstants.FORMATTER_LINE_SPLIT, "9999");
		codeFormatter = ToolFactory.createCodeFormatter(options);
	}

	public static MyCodeFormatter getFormatter() {
		if (formatter == null)
			formatter = new MyCodeFormatter();
		return formatter;
	}

	/**
	 * Formats statements, declarations or a whole unit at the given indentation level. Code that
	 * does not parse is returned as it is.
	 */
	public String formatCode(String code, int indentationLevel) {
		TextEdit edit = codeFormatter.format(CodeFormatter.K_UNKNOWN, code, 0, code.length(),
				indentationLevel, "\n");
		if (edit == null)
			return code;
		IDocument document = new Document(code);
		try {
			edit.apply(document);
		} catch (Exception e) {
			e.printStackTrace();
			return code;
		}
		return document.get();
	}
}
