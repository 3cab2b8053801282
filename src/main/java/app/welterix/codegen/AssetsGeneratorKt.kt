package app.welterix.codegen
