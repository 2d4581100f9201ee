// Purple app JavaScript interface: the app adds its bridges itself; nothing to set up here.
