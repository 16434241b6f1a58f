// Stand-in for the clone detectors NiCad, Simian, SimScan, Scorpio and CloneDigger, which are in
// no registry: the part that all five share. It finds the methods of Java files with their lines,
// and groups the methods whose code is the same once layout and comments are set aside. Each
// tool's front (NiCad, Extract, Simian, SimScan, Scorpio, CloneDigger) writes what it finds in
// that tool's form.
package detectors;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CloneFinder {

	/** A method of a file: its first and last line, both counted from 1, and its code. */
	static class Fragment {
		final String file;
		final int startLine, endLine;
		final String code;

		Fragment(String file, int startLine, int endLine, String code) {
			this.file = file;
			this.startLine = startLine;
			this.endLine = endLine;
			this.code = code;
		}
	}

	private static final List<String> NOT_METHODS = Arrays.asList("if", "for", "while", "switch",
			"catch", "synchronized", "try", "return", "throw", "new");

	/** Between a method's ')' and its '{' stands at most a throws clause. */
	private static final Pattern THROWS = Pattern.compile("\\s*(throws\\s+[\\w$.<>,\\s]+)?");

	/** The files under root whose names match the glob, in path order. */
	static List<File> files(File root, String glob) throws IOException {
		PathMatcher matcher = root.toPath().getFileSystem().getPathMatcher("glob:" + glob);
		try (Stream<Path> paths = Files.walk(root.toPath())) {
			return paths.filter(p -> Files.isRegularFile(p) && matcher.matches(p.getFileName()))
					.sorted().map(Path::toFile).collect(Collectors.toList());
		}
	}

	/** The groups of two or more methods of the files that have the same code. */
	static List<List<Fragment>> cloneGroups(List<File> files) throws IOException {
		Map<String, List<Fragment>> byCode = new LinkedHashMap<String, List<Fragment>>();
		for (File file : files)
			for (Fragment method : methods(file))
				byCode.computeIfAbsent(normalize(method.code), c -> new ArrayList<Fragment>()).add(method);
		return byCode.values().stream().filter(g -> g.size() > 1).collect(Collectors.toList());
	}

	/** Code with its layout set aside: runs of white space become one, and none is kept beside a symbol. */
	static String normalize(String code) {
		return code.trim().replaceAll("\\s+", " ").replaceAll(" ?([^\\w$ ]) ?", "$1");
	}

	/** The methods and constructors of a Java file, nested ones included, in the order they start. */
	static List<Fragment> methods(File file) throws IOException {
		String source = new String(Files.readAllBytes(file.toPath()));
		char[] code = source.toCharArray(); // comments blanked
		char[] bare = source.toCharArray(); // comments and literals blanked
		blank(code, bare);
		List<Fragment> methods = new ArrayList<Fragment>();
		String text = new String(bare);
		for (int open = text.indexOf('{'); open >= 0; open = text.indexOf('{', open + 1)) {
			int close = text.lastIndexOf(')', open);
			if (close < 0 || !THROWS.matcher(text.substring(close + 1, open)).matches())
				continue;
			int paren = matching(bare, close, ')', '(', -1);
			if (paren < 0)
				continue;
			int nameEnd = paren;
			while (nameEnd > 0 && Character.isWhitespace(bare[nameEnd - 1]))
				nameEnd--;
			int nameStart = nameEnd;
			while (nameStart > 0 && Character.isJavaIdentifierPart(bare[nameStart - 1]))
				nameStart--;
			String name = text.substring(nameStart, nameEnd);
			if (name.isEmpty() || NOT_METHODS.contains(name) || Character.isDigit(name.charAt(0)))
				continue;
			String before = text.substring(0, nameStart).trim();
			if (before.endsWith(".") || before.endsWith("new"))
				continue;
			int start = Math.max(Math.max(before.lastIndexOf(';'), before.lastIndexOf('{')), before.lastIndexOf('}')) + 1;
			while (Character.isWhitespace(bare[start]))
				start++;
			int end = matching(bare, open, '{', '}', 1);
			if (end < 0)
				continue;
			methods.add(new Fragment(file.getPath(), line(source, start), line(source, end),
					new String(code, start, end - start + 1)));
		}
		return methods;
	}

	/** The 1-based line of a position. */
	private static int line(String source, int position) {
		int line = 1;
		for (int i = 0; i < position; i++)
			if (source.charAt(i) == '\n')
				line++;
		return line;
	}

	/** The position of the bracket that closes the one at from, searching in the given direction. */
	private static int matching(char[] text, int from, char same, char other, int step) {
		int depth = 0;
		for (int i = from; i >= 0 && i < text.length; i += step) {
			if (text[i] == same)
				depth++;
			else if (text[i] == other && --depth == 0)
				return i;
		}
		return -1;
	}

	/** Blanks comments in both arrays, and the insides of string and character literals in bare. */
	private static void blank(char[] code, char[] bare) {
		String text = new String(bare);
		int i = 0;
		while (i < bare.length) {
			int end;
			if (text.startsWith("//", i)) {
				end = text.indexOf('\n', i);
			} else if (text.startsWith("/*", i)) {
				end = text.indexOf("*/", i + 2) + 2;
			} else if (bare[i] == '"' || bare[i] == '\'') {
				int j = i + 1;
				while (j < bare.length && bare[j] != bare[i] && bare[j] != '\n')
					j += bare[j] == '\\' ? 2 : 1;
				for (int k = i + 1; k < Math.min(j, bare.length); k++)
					bare[k] = ' ';
				i = j + 1;
				continue;
			} else {
				i++;
				continue;
			}
			end = end < i ? bare.length : end;
			for (int k = i; k < end; k++)
				if (bare[k] != '\n')
					bare[k] = code[k] = ' ';
			i = end;
		}
	}

	/** NiCad's opening tag of a method: its file, first and last line. */
	static String sourceTag(Fragment f) {
		return "<source file=\"" + xml(f.file) + "\" startline=\"" + f.startLine + "\" endline=\"" + f.endLine + "\">";
	}

	/** Text made safe for an XML attribute or element. */
	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void write(File report, String content) throws IOException {
		report.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(report.toPath(), content.getBytes());
	}
}
