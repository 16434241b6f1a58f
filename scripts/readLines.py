# Prints lines START to END (both counted, from 1) of FILE: python scripts/readLines.py FILE START END
import sys

path, start, end = sys.argv[1], int(sys.argv[2]), int(sys.argv[3])
with open(path) as source:
    for number, line in enumerate(source, 1):
        if start <= number <= end:
            sys.stdout.write(line if line.endswith("\n") else line + "\n")
